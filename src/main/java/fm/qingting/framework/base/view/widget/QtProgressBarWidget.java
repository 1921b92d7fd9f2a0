/*
 * Draws a horizontal progress bar and, once a listener is set, lets the user pick a value by
 * touch. Progress is kept both as an integer clamped to [0, mMax] and as the fraction
 * mProgressFactor, which the draw methods scale by the layout width. Resource slot 0 holds the
 * background, slot 1 the filled part and slot 2 the thumb. The listener also decides the look:
 * without one the bar is as thick as the layout height and has no thumb, and with one it is much
 * thinner and has a thumb. Touch maps x to progress through trackTouchEvent and setProgress, and
 * reports the value to the listener when the gesture ends.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import fm.qingting.framework.base.cache.LocalBitmapCache;

public class QtProgressBarWidget extends QtWidget {

    private int mMax = 100;
    private int mProgress = 0;
    /**
     * Always mProgress / mMax after setMax or setProgress; the draw methods read only this
     * fraction.
     */
    private float mProgressFactor = 0.0f;
    /**
     * Half the bar thickness, computed on first draw; 0 means not yet computed.
     */
    private int mPorgressRadius = 0;

    /**
     * Reused by drawBackground so that drawing does not allocate a rect.
     */
    private Rect mTmpRect = new Rect();
    private Paint mProgressPaint = new Paint();
    private Paint mThumbPaint = new Paint();
    private OnProgressChangeListener mListener;

    public QtProgressBarWidget(Context context) {
        super(context);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setStyle(Paint.Style.FILL);
        // Starting paint colors, drawn only until a resource color is copied onto the paint.
        mProgressPaint.setColor(0xffff0000);
        mThumbPaint.setColor(0xffffff00);
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        // A non-positive max falls back to 100, so the division below never divides by zero.
        if (max <= 0)
            max = 100;
        if (mMax != max) {
            mMax = max;
            // Progress is cut down to the new max. For example, progress 80 and setMax(50) give
            // progress 50 and factor 1.0.
            if (mProgress >= mMax)
                mProgress = mMax;
            mProgressFactor = (float) mProgress / mMax;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamps to [0, mMax]: setProgress(150) with max 100 stores 100 and factor 1.0. The
        // listener is not called here, so only touch input notifies it.
        if (progress < 0)
            progress = 0;
        if (progress > mMax)
            progress = mMax;
        if (mProgress != progress) {
            mProgress = progress;
            mProgressFactor = (float) mProgress / mMax;
            invalidate();
        }
    }

    public void setLayoutSpec(QtLayoutParams layoutSpec) {
        // Width, height and translation are read from these params when drawing and when mapping
        // touches.
        mLayoutParams = layoutSpec;
    }

    public void setBackgroundImage(int resourceId) {
        super.setImage(0, resourceId);
    }

    public void setBackgroundColor(int color) {
        super.setColor(0, color);
    }

    public void setBackgroundColorResource(int resourceId) {
        super.setColorResource(0, resourceId);
    }

    public void setProgressImage(int resourceId) {
        super.setImage(1, resourceId);
    }

    public void setProgressColor(int color) {
        super.setColor(1, color);
    }

    public void setProgressColorResource(int resourceId) {
        super.setColorResource(1, resourceId);
    }

    public void setThumbImage(int resourceId) {
        super.setImage(2, resourceId);
    }

    public void setThumbColor(int color) {
        super.setColor(2, color);
    }

    public void setThumbColorResource(int resourceId) {
        super.setColorResource(2, resourceId);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Without a listener the bar is display-only and returns false, so the event goes to other
        // handlers.
        if (this.mListener != null) {
            if (event.getAction() != MotionEvent.ACTION_DOWN && !mInTouchMode) {
                setUIState(UI_STATE_NORMAL);
                return handled;
            }
            // Shifts the touch point by the layout translation before testing it against mBound.
            int x = (int) event.getX() - mLayoutParams.getTranslationX();
            int y = (int) event.getY() - mLayoutParams.getTranslationY();

            if (!mBound.contains(x, y)) {
                // Moving outside the bounds ends the gesture. Progress is taken from the last x
                // and reported as if the touch were released.
                if (mInTouchMode) {
                    mInTouchMode = false;
                    mPressed = false;
                    setUIState(UI_STATE_NORMAL);
                    trackTouchEvent(event);
                    mListener.onProgressChange(this, mProgress);
                }
                return handled;
            }
            // There is no MOVE case, so move events inside the bounds are consumed but do not
            // change progress.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInTouchMode = true;
                    mPressed = true;
                    setUIState(UI_STATE_HIGHLIGHT);
                    trackTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mInTouchMode = false;
                    mPressed = false;
                    setUIState(UI_STATE_NORMAL);
                    trackTouchEvent(event);
                    mListener.onProgressChange(this, mProgress);
                    break;
            }
            handled = true;
        }
        return handled;
    }

    private void trackTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        // Maps x to a fraction of the layout width. With left 0, width 200 and x 50 this gives
        // 0.25, which is progress 25 of 100.
        mProgressFactor = (touchX - this.getLeft()) / mLayoutParams.getWidth();
        int progress = (int) (mProgressFactor * mMax);
        // setProgress clamps the integer result to [0, mMax] and invalidates only when it changed.
        setProgress(progress);
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        if (mPorgressRadius == 0) {
            // A bar with no listener is full layout height (radius height/2). An interactive bar
            // is height/8 thick, so height 64 gives a radius of 4. A result of 0 is recomputed on
            // each draw.
            mPorgressRadius = mListener == null ? this.mLayoutParams.getHeight() / 2 : this.mLayoutParams.getHeight() / 16;
        }
        // The background, the filled part and the thumb are drawn in this order, so each paints
        // over the one before.
        canvas.save();
        drawBackground(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        // 只绘制纯色矩形，不使用位图
        if (mUIResource[0].color != -1) {
            this.mProgressPaint.setColor(mUIResource[0].color);
            // The strip spans getLeft to getRight and is 2 * mPorgressRadius tall, centered on
            // mBound.
            mTmpRect.set(this.getLeft(), mBound.centerY() - mPorgressRadius, this.getRight(),
                    mBound.centerY() + mPorgressRadius);
            canvas.drawRect(mTmpRect, this.mProgressPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        // Same scale as trackTouchEvent: factor 0.25 on width 200 fills 50 pixels.
        int progressWidth = (int) (mProgressFactor * mLayoutParams.getWidth());
        int centerY = mBound.centerY();
        // 画进度
        RectF tmpRectF = new RectF(this.getLeft(), centerY - mPorgressRadius, this.getLeft() + progressWidth,
                mPorgressRadius + centerY);
        // An image is stretched into the filled rect. Otherwise the fill uses the slot color, or
        // whatever color the paint already holds.
        if (mUIResource[1].image != -1) {
            Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(
                    mUIResource[1].image);
            canvas.drawBitmap(bitmap, null, tmpRectF, mProgressPaint);
        } else {
            if (mUIResource[1].color != -1) {
                this.mProgressPaint.setColor(mUIResource[1].color);
            }
            canvas.drawRect(tmpRectF, this.mProgressPaint);
        }
    }

    private void drawThumb(Canvas canvas) {
        if (mListener != null) {
            int progressWidth = (int) (mProgressFactor * mLayoutParams.getWidth());
            int centerY = this.mBound.centerY();
            // The thumb size is twice the bar half-thickness. With mPorgressRadius 4 this gives 8.
            int radius = mPorgressRadius *2;
            // 画滑块
            if (mUIResource[2].image != -1) {
                // The image is fit into a square of side 2 * radius, centered on the progress end.
                RectF tmpRectF = new RectF(progressWidth - radius, centerY - radius, progressWidth + radius,
                        centerY + radius);
                Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(
                        mUIResource[2].image);
                canvas.drawBitmap(bitmap, null, tmpRectF, mThumbPaint);
            } else {
                if (mUIResource[2].color != -1) {
                    this.mThumbPaint.setColor(mUIResource[2].color);
                }
                // The color path draws a circle of radius 2 * radius at getLeft plus the progress
                // width.
                canvas.drawCircle(this.getLeft() + progressWidth, centerY, 2*radius,
                        this.mThumbPaint);
            }
        }
    }

    /**
     * 事件监听
     */
    public interface OnProgressChangeListener {
        /**
         * Called when a touch is released or cancelled, or leaves the bounds, with the clamped
         * progress value.
         */
        public void onProgressChange(QtProgressBarWidget progressBar, int progress);
    }
}
