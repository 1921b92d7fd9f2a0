/*
 * Shows a resource image for the normal or highlight UI state, optionally with rounded corners and
 * a colour filter, and can spin it in place. Bitmaps and their source rects are loaded on first
 * draw and cached until setImage or setHighlightImage clears them. The highlight state falls back
 * to the normal bitmap when it has none. startRotation posts RotationRunnable on the application's
 * shared handler, which redraws every 40 ms with the angle advanced by 10 degrees until
 * stopRotation.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.cache.LocalBitmapCache;
import fm.qingting.framework.base.helper.BitmapHelper;

public class QtImageWidget extends QtWidget {
    /**
     * Used only for unrotated draws; rotated frames use a fresh Paint, so the colour filter does
     * not apply while the image spins.
     */
    private Paint mImagePaint = new Paint();
    private boolean mIsRotation = false;
    private int mDegree;
    private Handler mHandler;
    private RotationRunnable mRunnable;
    private Bitmap mNormalBitmap;
    private Bitmap mHighlightBitmap;
    private Rect mNormalSrc;
    private Rect mHighlightSrc;

    public QtImageWidget(Context context) {
        super(context);
        mHandler = MyApplication.getInstance().getHandler();
        mRunnable = new RotationRunnable();

    }

    public void setImage(int resource) {
        // Clearing the cached bitmap and source rect makes the next draw reload them from the new
        // resource.
        mNormalBitmap = null;
        mNormalSrc = null;
        super.setImage(UI_STATE_NORMAL, resource);
    }

    public void setHighlightImage(int resource) {
        mHighlightBitmap = null;
        mHighlightSrc = null;
        super.setImage(UI_STATE_HIGHLIGHT, resource);
    }

    /**
     * Delegates unchanged to QtWidget, as do the enable and click-listener overrides below.
     */
    @Override
    public void setBorderColor(int borderColor) {
        super.setBorderColor(borderColor);
    }

    @Override
    public void setBorderWidth(int width) {
        super.setBorderWidth(width);
    }

    /**
     * Invalidates right away so the filter shows on the next draw without any other state change.
     */
    public void setColorFilter(ColorMatrixColorFilter filter) {
        mImagePaint.setColorFilter(filter);
        invalidate();
    }

    @Override
    public boolean isEnable() {
        return super.isEnable();
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        canvas.save();
        drawImage(canvas);
        canvas.restore();
    }

    private void drawImage(Canvas canvas) {
        // Any state other than NORMAL or HIGHLIGHT draws nothing.
        switch (mUIState) {
            case UI_STATE_NORMAL:
                drawNormalBitmap(canvas);
                break;
            case UI_STATE_HIGHLIGHT:
                drawHighlightBitmap(canvas);
                break;
            default:
                break;
        }
    }

    private void drawNormalBitmap(Canvas canvas) {
        if (mNormalBitmap == null) {
            // Loading goes through getBitmap, so corner rounding by mRadius happens once at load
            // time and the rounded result is what gets cached.
            mNormalBitmap = getBitmap(mUIResource[UI_STATE_NORMAL].image);
        }
        if (mNormalBitmap != null) {
            if (mIsRotation) {
                drawRationImage(canvas, mNormalBitmap);
            } else {
                if (mNormalSrc == null) {
                    // BitmapHelper.getBitmapRect computes the source rect once from the bitmap and
                    // the layout width and height; every later draw reuses it.
                    mNormalSrc = BitmapHelper.getBitmapRect(mNormalBitmap, mLayoutParams.getWidth(), mLayoutParams.getHeight());
                }
                canvas.drawBitmap(mNormalBitmap, mNormalSrc, mBound, mImagePaint);
            }
        }
    }

    private void drawHighlightBitmap(Canvas canvas) {
        // An image id of -1 marks no highlight resource; the bitmap then stays null and the else
        // branch draws the normal image instead.
        if (mHighlightBitmap == null && mUIResource[UI_STATE_HIGHLIGHT].image != -1) {
            mHighlightBitmap = getBitmap(mUIResource[UI_STATE_HIGHLIGHT].image);
        }

        if (mHighlightBitmap != null) {
            if (mIsRotation) {
                drawRationImage(canvas, mHighlightBitmap);
            } else {
                if (mHighlightSrc == null) {
                    mHighlightSrc = BitmapHelper.getBitmapRect(mHighlightBitmap, mLayoutParams.getWidth(), mLayoutParams.getHeight());
                }
                canvas.drawBitmap(mHighlightBitmap, mHighlightSrc, mBound, mImagePaint);
            }
        } else {
            drawNormalBitmap(canvas);
        }
    }

    private void drawRationImage(Canvas canvas, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Unlike the unrotated path, the full bitmap is mapped to mBound here, without the cached
        // source rect.
        RectF dst = new RectF(mBound);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        // The rotation is applied in bitmap space before the mapping to the bound, pivoting at
        // the bitmap's centre (width / 2, height / 2).
        matrix.preRotate(mDegree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, new Paint());
    }

    private Bitmap getBitmap(final int resourceId) {

        Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(resourceId);
        // Rounding is skipped when mRadius is 0. Otherwise BitmapHelper.getRoundCornerBitmap
        // receives mBound's width and height and mRadius for both corner radii, so mBound must
        // already be sized by the first draw.
        if (bitmap != null && mRadius != 0) {
            bitmap = BitmapHelper.getRoundCornerBitmap(bitmap, mBound.width(), mBound.height(), mRadius, mRadius);
        }
        return bitmap;
    }

    public void startRotation() {
        // Removing before posting leaves a single pending runnable, and the first frame runs as
        // soon as the handler reaches it, starting from 0 degrees.
        mDegree = 0;
        mIsRotation = true;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void stopRotation() {
        // With the angle and flag reset, the next draw shows the image upright through the normal
        // source-rect path.
        mDegree = 0;
        mIsRotation = false;
        mHandler.removeCallbacks(mRunnable);
    }

    class RotationRunnable implements Runnable {

        @Override
        public void run() {
            // Invalidating before the increment draws the first frame at 0 degrees; the angle then
            // wraps from 350 to 0, and the runnable reposts itself every 40 ms.
            invalidate();
            mDegree = (mDegree + 10) % 360;
            mHandler.postDelayed(mRunnable, 40);
        }

    }

}
