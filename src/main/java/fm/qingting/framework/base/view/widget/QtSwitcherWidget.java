/*
 * Draws a two-state toggle as a pill-shaped background with a round thumb that slides along it.
 * The thumb position is mOffsetFactor in [0, 1], scaled by mMaxOffset, which measure sets to 40%
 * of the layout width. mIsSwitcherOn picks the background slot (0 off, 1 on) and changes at once,
 * while the ValueAnimator moves the offset toward it frame by frame. A touch can drag the thumb or
 * tap it to flip, and the listener hears the result on release.
 */
package fm.qingting.framework.base.view.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import fm.qingting.framework.base.cache.LocalBitmapCache;
import fm.qingting.framework.base.helper.AnimationHelper;

@SuppressLint("NewApi")
public class QtSwitcherWidget extends QtWidget implements ValueAnimator.AnimatorUpdateListener {

    /**
     * -1 means no thumb image, so drawThumb uses mThumbColor instead.
     */
    private int mThumbImage = -1;
    private int mThumbColor = 0xff888888;
    private float mOffsetFactor = 0.0f;
    /**
     * Set by any move event; on release it tells a drag apart from a tap.
     */
    private boolean mHasMoved;
    private boolean mIsSwitcherOn = false;
    private OnChangedListener mListener;
    private float mMaxOffset;
    /**
     * Holds the x of the latest touch event, not only of the down event, so each move adds only
     * its own step.
     */
    private float mTouchDownX;
    private ValueAnimator mAnimator;
    private RectF mBackgroundRectF = new RectF();

    public QtSwitcherWidget(Context context) {
        super(context);
        // Defaults: red when on, gray when off.
        this.setBackgroundColor(0xffff0000, 0xff888888);
        mAnimator = AnimationHelper.getVauleAnimator();
        // Each animation frame calls onAnimationUpdate, which writes mOffsetFactor and redraws.
        mAnimator.addUpdateListener(this);
    }

    public void setBackgroundImage(int onImageId, int offImageId) {
        // The off image goes to slot 0 and the on image to slot 1, the reverse of the argument
        // order.
        super.setImage(0, offImageId);
        super.setImage(1, onImageId);
    }

    public void setBackgroundColor(int onColor, int offColor) {
        super.setColor(0, offColor);
        super.setColor(1, onColor);
    }

    public void setThumbImage(int resourceId) {
        mThumbImage = resourceId;
    }

    public void setThumbColor(int color) {
        mThumbColor = color;
    }

    public void switchOn() {
        // Does nothing if already on. Otherwise it flips state at once and animates from 0, not
        // from the current offset. The listener is not called.
        if (!mIsSwitcherOn) {
            mIsSwitcherOn = true;
            startAnimator(0, 1);
        }
    }

    public void switchOff() {
        if (mIsSwitcherOn) {
            mIsSwitcherOn = false;
            startAnimator(1, 0);
        }
    }

    public void setOnChangeListener(OnChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);
        // For width 100 this gives mMaxOffset 40 and a 100 x 60 background. The thumb radius is
        // then 28.5, so at offset 1 the thumb center is at left + 68.5. Both values stay 0 until
        // measure runs, and drawing and dragging depend on them.
        mMaxOffset = (float) (0.4 * mLayoutParams.getWidth());
        mBackgroundRectF.set(mLayoutParams.getLeft(), mLayoutParams.getTop(), mLayoutParams.getRight(),
                (float) (mLayoutParams.getTop() + mLayoutParams.getWidth() * 0.6));
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        canvas.save();
        drawBackground(canvas);
        drawThumb(canvas);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        Paint paint = new Paint();
        // The background follows the state, not the offset, so it changes color as soon as the
        // state flips, before the thumb arrives.
        int resourceId = mIsSwitcherOn ? mUIResource[1].image : mUIResource[0].image;
        if (resourceId != -1) {
            Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(
                    resourceId);
            canvas.drawBitmap(bitmap, null, mBackgroundRectF, paint);
        } else {
            paint.setColor(mIsSwitcherOn ? mUIResource[1].color : mUIResource[0].color);
            // Corner radius of half the height rounds both ends fully into a pill.
            canvas.drawRoundRect(mBackgroundRectF, mBackgroundRectF.height() / 2.0f,
                    mBackgroundRectF.height() / 2.0f, paint);
        }
    }

    private void drawThumb(Canvas canvas) {
        Paint paint = new Paint();
        // The thumb is 95% of the background half-height, which leaves a small margin.
        float radius = (float) (mBackgroundRectF.height() / 2.0f * 0.95);
        float offset = mOffsetFactor * mMaxOffset;
        float centerX = mBackgroundRectF.left + offset + radius;
        float centerY = mBackgroundRectF.centerY();
        RectF circleRectF;
        if (mThumbImage != -1) {
            Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(mThumbImage);
            circleRectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.drawBitmap(bitmap, null, circleRectF, paint);
        } else {
            paint.setColor(mThumbColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    private void startAnimator(float begin, float end) {
        // Without an animator the thumb jumps straight to the end value.
        if (mAnimator != null) {
            mAnimator.setFloatValues(begin, end);
            mAnimator.start();
        } else {
            setOffsetFactor(end);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Only a down event or an ongoing gesture is processed. Other events return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN || mInTouchMode) {
            int x = (int) (event.getX() - getTranslationX());
            int y = (int) (event.getY() - getTranslationY());

            if (!mBound.contains(x, y)) {
                // Leaving the bounds ends the gesture like a release: the thumb snaps to the
                // nearer end and the listener is told.
                if (mInTouchMode) {
                    float begin = mOffsetFactor;
                    float end = mOffsetFactor > 0.5f ? 1 : 0;
                    mIsSwitcherOn = end == 1.0f;
                    startAnimator(begin, end);
                    if (mListener != null) mListener.onChanged(this, mIsSwitcherOn);
                    mInTouchMode = false;
                    mHasMoved = false;
                }
                return handled;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInTouchMode = true;
                    mTouchDownX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mHasMoved) {
                        mHasMoved = true;
                    }
                    // A move of 10 pixels with mMaxOffset 40 adds 0.25. The result is then clamped
                    // to [0, 1].
                    mOffsetFactor += (x - mTouchDownX) / mMaxOffset;
                    // offset is applied per move event, so track from the latest position
                    mTouchDownX = x;
                    if (mOffsetFactor > 1.0f)
                        mOffsetFactor = 1.0f;
                    if (mOffsetFactor < 0)
                        mOffsetFactor = 0;
                    // The state follows the 0.5 mark while dragging, but the listener is told only
                    // when the touch ends.
                    mIsSwitcherOn = mOffsetFactor >= 0.5f;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A drag or a cancelled press snaps to the nearer end. A tap without movement
                    // animates to the end opposite the current state, even mid-animation.
                    if (mHasMoved || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        float begin = mOffsetFactor;
                        // Above 0.5 snaps on, otherwise off.
                        float end = mOffsetFactor > 0.5f ? 1 : 0;
                        mIsSwitcherOn = end == 1.0f;
                        startAnimator(begin, end);
                    } else {
                        float begin = mOffsetFactor;
                        float end = mIsSwitcherOn ? 0 : 1;
                        mIsSwitcherOn = end == 1.0f;
                        startAnimator(begin, end);
                    }
                    mInTouchMode = false;
                    mHasMoved = false;
                    // Called on each release, even when the state did not change.
                    if (mListener != null) mListener.onChanged(this, mIsSwitcherOn);
                    break;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast relies on the animator being set up with setFloatValues in startAnimator.
        setOffsetFactor((Float) animation.getAnimatedValue());
    }

    private void setOffsetFactor(float value) {
        mOffsetFactor = value;
        invalidate();
    }

    public interface OnChangedListener {
        /**
         * status is the state after the gesture ends, and can equal the state before it.
         */
        public void onChanged(QtSwitcherWidget switcher, boolean status);
    }

}
