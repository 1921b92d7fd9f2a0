/*
 * Draws a round checkbox inside mBound: a grey outline circle at all times, plus a filled circle
 * and a check bitmap in the middle when checked. setChecked and toggle change the state, notify
 * the listener only on a real change and redraw. A click reports the current state to the listener
 * without changing it.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import fm.qingting.framework.base.cache.LocalBitmapCache;

public class QtCheckBoxWidget extends QtWidget {
    public interface OnChangedListener {
        void onChanged(QtCheckBoxWidget w, boolean check);
    }

    private boolean mChecked = false;
    /**
     * Resource id of the check mark bitmap. It stays 0 until setCheckedResource is called, and the
     * draw skips the bitmap whenever the cache returns null.
     */
    private int mButtonResource;
    private Paint mBackgroundPaint;
    private OnChangedListener mOnCheckChangeListener;

    public QtCheckBoxWidget(Context context) {
        super(context);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.rgb(64, 222, 95));
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setCheckedResource(int resource) {
        mButtonResource = resource;

    }

    public void setCheckedBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mOnCheckChangeListener = listener;
    }

    ///////////////////////////////////////////////////////////////////////////
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            if (mOnCheckChangeListener != null) {
                mOnCheckChangeListener.onChanged(this, mChecked);
            }
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean performClick() {
        // mChecked is not changed here; the method returns true only when a listener is set to
        // receive the current state.
        super.performClick();
        if (mOnCheckChangeListener != null) {
            mOnCheckChangeListener.onChanged(this, mChecked);
            return true;
        }
        return false;
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        canvas.save();
        drawImage(canvas);
        canvas.restore();
    }

    private void drawImage(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xff555555);
        paint.setStyle(Paint.Style.STROKE);
        // The radius is half the bound width, so a non-square bound still gets a circle sized by
        // its width.
        canvas.drawCircle(mBound.centerX(), mBound.centerY(), mBound.width()/2, paint);
        if (mChecked) {

            canvas.drawCircle(mBound.centerX(), mBound.centerY(), mBound.width()/2, mBackgroundPaint);
            Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(mButtonResource);
            // The check bitmap is scaled into the middle half of the bound: a bound from 0 to 40
            // gives a rect from 10 to 30 on each axis.
            Rect rect = new Rect(mBound.left + (int) (mBound.width()*0.25), mBound.top + (int) (mBound.height()*0.25), 
                    mBound.left + (int) (mBound.width()*0.75), mBound.top + (int) (mBound.height()*0.75));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, new Paint());
            }
        }
    }

}
