/*
 * Provides a two-state toggle that stretches one of two resource bitmaps, checked or unchecked,
 * over mBound. setChecked and toggle notify the listener only on a real change, then redraw.
 * performClick reports the current state to the listener without changing it and returns whether a
 * listener was set.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import fm.qingting.framework.base.cache.LocalBitmapCache;

public class QtCheckWidget extends QtWidget {
    public interface OnChangedListener {
        void onChanged(QtCheckWidget w, boolean check);
    }

    private boolean mChecked = false;

    private int mUnCheckImage;
    private int mCheckImage;
    private OnChangedListener mOnCheckChangeListener;
    private Paint mPaint;

    /**
     * Each bitmap is loaded on the first draw of its state and then kept, so a resource set after
     * that draw is not reloaded.
     */
    private Bitmap mUnCheckBitmap;
    private Bitmap mCheckedBitmap;

    public QtCheckWidget(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public void setCheckedImage(int res) {
        mCheckImage = res;
    }

    public void setUnCheckedImage(int res) {
        mUnCheckImage = res;
    }

    public void setCheckedBackgroundColor(int color) {
        mPaint.setColor(color);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mOnCheckChangeListener = listener;
    }

    ///////////////////////////////////////////////////////////////////////////
    public void setChecked(boolean checked) {
        // Comparing first means that setting the same state fires no callback and no redraw.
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

        if (mChecked) {
            // The cache is consulted only while the field is null; if it returns null, the next
            // draw tries again.
            if (mCheckedBitmap == null) {
                mCheckedBitmap = LocalBitmapCache.getInstance().getBitmapResource(mCheckImage);
            }
            if (mCheckedBitmap != null) {
                // A null source rect uses the whole bitmap, scaled to fill mBound without keeping
                // its aspect ratio.
                canvas.drawBitmap(mCheckedBitmap, null, mBound, new Paint());
            }

        } else {
            if (mUnCheckBitmap == null) {
                mUnCheckBitmap = LocalBitmapCache.getInstance().getBitmapResource(mUnCheckImage);
            }
            if (mUnCheckBitmap != null) {
                canvas.drawBitmap(mUnCheckBitmap, null, mBound, new Paint());
            }
        }
    }
    
}
