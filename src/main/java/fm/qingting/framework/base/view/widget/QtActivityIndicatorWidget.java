/*
 * Animates a progress indicator in one of three modes: a bitmap spun about the widget centre, a
 * row of dots with one highlighted, or a row of bars whose heights fall off on each side of a
 * highlighted bar. startIndicator posts IndicatorRunnable on a Handler. Each run advances either
 * mDegree or mCurrentIndicator, invalidates so onDrawWidget redraws in the chosen mode, notifies
 * the OnWaverListener and reposts itself after mIndicatorTime. This repeats until stopIndicator,
 * or setting the visibility to INVISIBLE, removes it. measure scales the radii by the layout scale
 * factor and may derive the bar count from the width, so the setters are meant to be called before
 * measurement.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import fm.qingting.framework.base.cache.LocalBitmapCache;
import fm.qingting.media.topic.ghost.R;

public class QtActivityIndicatorWidget extends QtWidget {
    public static final int INDICATOR_TYPE_LOADING = 0x01;
    public static final int INDICATOR_TYPE_WAVER = 0x02;
    public static final int INDICATOR_TYPE_HISTOGRAM = 0x03;   //柱形图
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the widget.
     */
    private Handler mIndicatorHandle = new Handler();
    private IndicatorRunnable mIndicatorRunnable = new IndicatorRunnable();
    private int mIndicatorStyle = INDICATOR_TYPE_LOADING;
    /**
     * Delay in milliseconds between animation frames, passed to postDelayed.
     */
    private int mIndicatorTime = 40;
    /**
     * Rotation angle in degrees for the loading mode, advanced by 10 per frame and kept below 360.
     */
    private int mDegree = 10;
    /**
     * Half the side of the square the rotating bitmap is drawn into; measure multiplies it by the
     * layout scale factor.
     */
    private int mRatationRadius = 50;
    private int mIndicatorImage = R.drawable.indicator_logo_rotation;
    private int mIndicatorColor = Color.WHITE;
    private int mIndicatorHighlightColor = Color.GREEN;
    /**
     * Number of dots or bars. It starts at 0, and in histogram mode measure fills it in when it is
     * 0 or the row does not fit the width.
     */
    private int mIndicatorNumber = 0;
    /**
     * Dot radius, and half of a bar's width; items are placed 4 times this apart.
     */
    private int mIndicatorRadius = 6;
    /**
     * Index of the highlighted dot or bar, cycled by IndicatorRunnable from 0 to mIndicatorNumber
     * - 1.
     */
    private int mCurrentIndicator = 0;

    private Paint mIndicatorPaint = new Paint();
    private OnWaverListener mListener;

    public QtActivityIndicatorWidget(Context context) {
        super(context);
    }

    public void setIndicatorType(int style) {
        // Only the three mode constants pass this range check; anything else is logged and
        // rejected with IllegalArgumentException, and the current mode is left unchanged.
        if (style >= INDICATOR_TYPE_LOADING && style <= INDICATOR_TYPE_HISTOGRAM) {
            mIndicatorStyle = style;
        } else {
            Log.e("ActivityIndicator", "Your input style is not perimited, please check it!");
            throw (new IllegalArgumentException("Your input style is not perimited, please check it!"));
        }
    }

    //////////////////////////方法//////////////////////////////////
    public void setDegree(int degree) {
        // Angles outside 0 to 360 fall back to the 10 degree default rather than being wrapped.
        if (degree < 0 || degree > 360) {
            degree = 10;
        }
        mDegree = degree;
    }

    public void setRatationRadius(int radius) {
        mRatationRadius = radius;
    }

    public void setIndicatorTime(int time) {
        // A negative delay falls back to the 40 ms default; 0 is kept, so frames are then posted
        // with no delay.
        if (time < 0) {
            time = 40;
        }

        mIndicatorTime = time;
    }

    public void setIndicatorImage(int resource) {
        mIndicatorImage = resource;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setIndicatorColorResource(int id) {
        int color = getResourceInt(id);
        setIndicatorColor(color);
    }

    public void setHighlightIndicator(int color) {
        mIndicatorHighlightColor = color;
    }

    public void setHighlightIndicatorResource(int id) {
        int color = getResourceInt(id);
        setHighlightIndicator(color);
    }

    public void setIndicatorNumber(int number) {
        mIndicatorNumber = number;
    }

    public void setCurrentIndicator(int current) {
        // Values from 0 through mIndicatorNumber inclusive are kept and anything else becomes 1;
        // the widget redraws only when the index actually changes.
        if (current < 0 || current > mIndicatorNumber) {
            current = 1;
        }
        if (mCurrentIndicator != current) {
            mCurrentIndicator = current;
            invalidate();
        }
    }

    public void setIndicatorRadius(int radius) {
        mIndicatorRadius = radius;
    }

    //////////////////////////////////接口方法///////////////////////////////////////
    public void setOnWaverListener(OnWaverListener listener) {
        mListener = listener;
    }

    ////////////////////////////////////////////////////////////////////////////////
    public void startIndicator() {
        // Removing any pending post first leaves a single runnable queued, so repeated calls do
        // not speed up the animation. The listener then fires at once with the current index,
        // before the first frame.
        mIndicatorHandle.removeCallbacks(mIndicatorRunnable);
        mIndicatorHandle.postDelayed(mIndicatorRunnable, mIndicatorTime);
        performWaverListener();
    }

    public void stopIndicator() {
        mIndicatorHandle.removeCallbacks(mIndicatorRunnable);
    }

    private void performWaverListener() {
        if (mListener != null) {
            mListener.onWaver(mCurrentIndicator);
        }
    }

    @Override
    public void setvisiblity(int visibility) {
        // Only an actual change is passed on. Hiding with INVISIBLE also stops the animation, but
        // making the widget visible again does not restart it; startIndicator has to be called
        // again.
        if (visibility != getVisiblity()) {
            super.setvisiblity(visibility);
            if (visibility == View.INVISIBLE) {
                stopIndicator();
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////////
    class IndicatorRunnable implements Runnable {

        @Override
        public void run() {
            // One animation frame. Loading mode advances the angle and wraps at 360, so 350
            // becomes 0. Dot and bar modes advance the index modulo mIndicatorNumber, so with 5
            // items 4 becomes 0. The runnable then redraws, notifies the listener and reposts
            // itself.
            switch (mIndicatorStyle) {
                case INDICATOR_TYPE_LOADING:
                    mDegree = (mDegree + 10) % 360;
                    break;
                case INDICATOR_TYPE_WAVER:
                case INDICATOR_TYPE_HISTOGRAM:
                    mCurrentIndicator = (mCurrentIndicator + 1) % mIndicatorNumber;
                    break;
            }
            invalidate();

            performWaverListener();
            mIndicatorHandle.postDelayed(mIndicatorRunnable, mIndicatorTime);
        }

    }

    ///////////////////////////////////重载方法///////////////////////////////////////////
    @Override
    public void measure(int widthPixel, int heightPixel) {
        // The whole adjustment is skipped when mLayoutParams.hasAdjust() returns true.
        if (!mLayoutParams.hasAdjust()) {
            //当半径太大的时候，避免mIndicatorRadius不能正常绘制
            if (mIndicatorRadius * 4 > mLayoutParams.getHeight()) {
                mIndicatorRadius = mLayoutParams.getHeight() / 4;
            }

            super.measure(widthPixel, heightPixel);
            float scale = mLayoutParams.getScaleFactor();
            // Compound assignment truncates back to int: radius 5 with scale 1.5 becomes 7.
            mIndicatorRadius *= scale;
            mRatationRadius *= scale;
            // In histogram mode the bar count comes from the width when it is unset or too wide:
            // width 300 and a scaled radius of 6 give 300 / 24 = 12 bars, each 12 wide on a 24
            // pixel pitch.
            if ((mIndicatorStyle == INDICATOR_TYPE_HISTOGRAM) && (mIndicatorNumber == 0 || mIndicatorNumber * 4 * mIndicatorRadius > getWidth())) {
                mIndicatorNumber = getWidth() / (mIndicatorRadius * 4);
            }
        }
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        // The save/restore pair brackets the mode drawing, so canvas state changed inside it does
        // not carry over to later drawing.
        canvas.save();
        switch (mIndicatorStyle) {
            case INDICATOR_TYPE_LOADING:
                drawRationImage(canvas);
                break;
            case INDICATOR_TYPE_WAVER:
                drawWaver(canvas);
                break;
            case INDICATOR_TYPE_HISTOGRAM:
                drawHistogram(canvas);
                break;
        }
        canvas.restore();
    }

    private void drawRationImage(Canvas canvas) {
        // The bitmap is fetched from LocalBitmapCache on every frame. The matrix fills a square of
        // side 2 * mRatationRadius centred on mBound: a centre of (100, 100) with radius 50 gives
        // dst (50, 50, 150, 150).
        Matrix m = new Matrix();
        int centerX = mBound.centerX();
        int centerY = mBound.centerY();
        Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(mIndicatorImage);
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(centerX - mRatationRadius, centerY - mRatationRadius, centerX + mRatationRadius, centerY + mRatationRadius);
        m.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        // The rotation is applied in bitmap space before the mapping to dst, pivoting at the
        // bitmap's centre (width / 2, height / 2).
        m.preRotate(mDegree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, m, new Paint());
    }

    private void drawWaver(Canvas canvas) {
        // Dots are centred on the layout's vertical midline. With an even count the start makes
        // the row symmetric: 4 dots of radius 6 start 36 left of centre and sit at -36, -12, +12
        // and +36. The odd branch subtracts mIndicatorNumber * 2 * radius instead.
        int midwidth = mLayoutParams.getLeft() + mLayoutParams.getWidth() / 2;
        int midHeight = mLayoutParams.getTop() + mLayoutParams.getHeight() / 2;
        int startX = midwidth - ((mIndicatorNumber % 2 == 1) ? (mIndicatorNumber * 2 * mIndicatorRadius) : ((mIndicatorNumber - 1) * 2 * mIndicatorRadius));
        int gap = mIndicatorRadius * 4;
        // Every dot is first drawn in the base colour, then the current one is painted over in the
        // highlight colour.
        mIndicatorPaint.setColor(mIndicatorColor);

        for (int i = 0; i < mIndicatorNumber; i++) {
            int tempX = startX + i * gap;
            canvas.drawCircle(tempX, midHeight, mIndicatorRadius, mIndicatorPaint);
        }
        int currentX = startX + mCurrentIndicator * gap;
        mIndicatorPaint.setColor(mIndicatorHighlightColor);
        canvas.drawCircle(currentX, midHeight, mIndicatorRadius, mIndicatorPaint);
    }


    private void drawHistogram(Canvas canvas) {
        Rect rect = new Rect();
        // Bars use the same start and 4-radius pitch as drawWaver, but each bar's left edge, not
        // its centre, sits at the computed x, and each bar is 2 * radius wide.
        int midwidth = mLayoutParams.getLeft() + mLayoutParams.getWidth() / 2;
        int startX = midwidth - ((mIndicatorNumber % 2 == 1) ? (mIndicatorNumber * 2 * mIndicatorRadius) : ((mIndicatorNumber - 1) * 2 * mIndicatorRadius));
        int gap = mIndicatorRadius * 4;
        int barHeight = (int) (getHeight() * 0.6);

        int currentX = startX + mCurrentIndicator * gap;
        mIndicatorPaint.setColor(mIndicatorHighlightColor);
        // The current bar spans the widget's full height, from getTop() to getBottom().
        rect.set(currentX, getTop(), currentX + 2 * mIndicatorRadius, getBottom());
        canvas.drawRect(rect, mIndicatorPaint);

        // Bars left of the current one, walking outwards, start at 60% of the height and shrink by
        // 0.6 each step. barHeight *= 0.6 truncates to int, so a height of 100 gives 60, 36, 21.
        int tmpX = currentX - gap;
        barHeight = (int) (getHeight() * 0.6);
        for (int i = mCurrentIndicator - 1; i >= 0; i--) {
            rect.set(tmpX, getBottom() - barHeight, tmpX + 2 * mIndicatorRadius, getBottom());
            canvas.drawRect(rect, mIndicatorPaint);
            tmpX -= gap;
            barHeight *= 0.6;
        }
        // The right side repeats the same falloff, restarting at 60% next to the current bar.
        tmpX = currentX + gap;
        barHeight = (int) (getHeight() * 0.6);
        for (int i = mCurrentIndicator + 1; i < mIndicatorNumber; i++) {
            rect.set(tmpX, getBottom() - barHeight, tmpX + 2 * mIndicatorRadius, getBottom());
            canvas.drawRect(rect, mIndicatorPaint);
            tmpX += gap;
            barHeight *= 0.6;
        }
    }

    //////////////////////////// Listener ///////////////////////////////////////
    public interface OnWaverListener {
        /**
         * Receives mCurrentIndicator once from startIndicator and again after every frame; in
         * loading mode the index does not change, so the same value repeats.
         */
        public void onWaver(int currentIndicator);
    }
}
