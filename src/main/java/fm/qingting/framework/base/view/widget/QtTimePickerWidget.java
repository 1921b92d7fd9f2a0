/*
 * Draws a vertical wheel of two-digit numbers for hours, minutes or seconds. The number at the
 * centre is highlighted between two lines, with a unit label beside it. The fractional position
 * mStartNumber drives everything: drags, fling or snap animation frames and touches outside the
 * bound each write it and request a redraw. drawNumbers then wraps it into range and derives
 * mTimeValue from it. measure must run before drawing, because it sets the item size, centre and
 * font size that the per-value bitmap cache relies on.
 */
package fm.qingting.framework.base.view.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.helper.AnimationHelper;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class QtTimePickerWidget extends QtWidget implements
		ValueAnimator.AnimatorUpdateListener {
	private static final String TAG = "QtTimePickerView";
	/**
	 * Each unit supplies its label, the modulus used to wrap the wheel, and the value it falls
	 * back to when a value is out of range.
	 */
	public enum TimeType {
		HOUR,
		MINUTE,
		SECOND;
		public String getUnit(){
			String unit = "unknow";
			switch (this) {
			case HOUR:
				unit = "时";
				break;
			case MINUTE:
				unit = "分";
				break;
			case SECOND:
				unit = "秒";
				break;
			default:
				break;
			}
			return unit;
		}
		
		public int getRange(){
			int range = 0;
			switch (this) {
			case HOUR:
				range = 24;
				break;
			case MINUTE:
			case SECOND:
				range = 60;
				break;
			default:
				break;
			}
			return range;
		}
		
		/**
		 * Only HOUR has a non-zero fallback (7); MINUTE and SECOND fall back to 0.
		 */
		public int getDefaultValue(){
			int defaultValue = 0;
			switch (this) {
			case HOUR:
				defaultValue = 7;
				break;
			default:
				break;
			}
			return defaultValue;
		}
	}

	private int mItemRadius;
	/**
	 * Vertical middle in local coordinates; the highlighted slot spans mCenterY ± mItemRadius.
	 */
	private float mCenterY;
	
	private Layout.Alignment mAlign = Layout.Alignment.ALIGN_NORMAL;
	/**
	 * Unscaled height; measure multiplies it by the layout scale factor.
	 */
	private int mItemHeight = 50;
	private int mItemWidth;
	private TimeType mTimeType = TimeType.HOUR;
	private int mTimeValue = mTimeType.getDefaultValue();
	/**
	 * The integer nearest this value is the centred item, and the remainder is how far the wheel
	 * sits between items; e.g. 7.3 centres 7, drawn 0.3 item heights above the middle.
	 */
	private float mStartNumber = mTimeValue;
	private float mFontSize;
	private boolean mInTouchMode;
	private long mLatestTouchTime;
	/**
	 * Time between the last two move events; together with mLatestTouchDistance it gives the fling
	 * velocity on release.
	 */
	private long mLatestTouchTimeGap;
	private float mLatestTouchDistance;
	private float mTouchDownY;
	private float mLatestTouchY;
	float mMinimumFlingVelocity = ViewConfiguration.get(
			MyApplication.getInstance().getBaseContext())
			.getScaledMinimumFlingVelocity();

	private Paint mLinePaint = new Paint();
	private Paint mBitmapPaint;
	private TextPaint mNormalPaint;
	private TextPaint mHighlightPaint;

	private Rect mTextBound;
	private Rect mSrcRect;
	private Rect mDstRect;

	/**
	 * Keyed by the number shown; each bitmap is sized to the item width and height current when it
	 * was created.
	 */
	private HashMap<Integer, Bitmap> mTextCache;

	private ValueAnimator mAnimator;

	public QtTimePickerWidget(Context context) {
		super(context);
		mLinePaint.setColor(0xffd5d5d5);
		mLinePaint.setStrokeWidth(2.0f);
		// Applied to mHighlightPaint, so the unit label and the highlighted slices of number
		// bitmaps are recoloured, while the plain bitmap paint leaves the rest as drawn.
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
				new float[] { 0, 0, 0, 0, 245, 0, 0, 0, 0, 53, 0, 0, 0, 0, 45,
						0, 0, 0, 1, 0 });
		mBitmapPaint = new Paint();

		mNormalPaint = new TextPaint();
		mHighlightPaint = new TextPaint();
		mHighlightPaint.setColorFilter(colorFilter);

		mTextBound = new Rect();
		mSrcRect = new Rect();
		mDstRect = new Rect();

		mTextCache = new HashMap<Integer, Bitmap>();
		mAnimator = AnimationHelper.getVauleAnimator();
		mAnimator.addUpdateListener(this);
	}
	
	public void setTimeValue(int value){
		if(mTimeValue != value){
			// Values at or above the range revert to the default; e.g. 60 for MINUTE becomes 0.
			mTimeValue = value>=mTimeType.getRange()?mTimeType.getDefaultValue():value;
			mStartNumber = mTimeValue;
		}
	}
	
	public int getTimeValue(){
		return mTimeValue;
	}

	public void setTimeType(TimeType type) {
		if (mTimeType != type) {
			mTimeType = type;
			// Only an out-of-range value is reset; e.g. going from MINUTE 45 to HOUR gives 7,
			// while 12 would be kept.
			if(mTimeValue >= type.getRange()){
				mTimeValue = type.getDefaultValue();
				mStartNumber = mTimeValue;
			}
		}
	}

	public void setAlignment(Layout.Alignment align) {
		this.mAlign = align;
	}

	public void setItemHeight(int height) {
		this.mItemHeight = height;
	}

	@Override
	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		// Read before super.measure, so mItemHeight is scaled only in the pass where the params
		// had not yet been adjusted, not again on later passes.
		boolean firstAdjust = !mLayoutParams.hasAdjust();
		super.measure(widthMeasureSpec, heightMeasureSpec);
		mItemWidth = mLayoutParams.getWidth();

		if (firstAdjust) {
			mItemHeight = (int) (mItemHeight * mLayoutParams.getScaleFactor());
		}
		mItemRadius = mItemHeight / 2;
		mCenterY = mLayoutParams.getHeight() / 2.f;

		// Text is 40% of the item height, e.g. 50 px items give 20 px text.
		mFontSize = mItemHeight * 0.4f;
		mNormalPaint.setTextSize(mFontSize);
		mHighlightPaint.setTextSize(mFontSize);
	}

	@Override
	public void onDrawWidget(Canvas canvas) {
		super.onDrawWidget(canvas);
		canvas.translate(mLayoutParams.getLeft(), mLayoutParams.getTop());
		// draw top upon of target area
		drawLine(canvas, mItemWidth, (int) (mCenterY - mItemRadius));
		// draw bottom upon of target area
		drawLine(canvas, mItemWidth, (int) (mCenterY + mItemRadius));
		drawUnit(canvas);
		drawNumbers(canvas);
	}

	private void drawLine(Canvas canvas, int width, int height) {
		canvas.drawLine(0, height - 1, width, height + 1, mLinePaint);
	}

	private void drawUnit(Canvas canvas) {
		// The leading spaces push the label past the digits, which share the same alignment
		// offset.
		String tmpString = "     "+mTimeType.getUnit();
		mHighlightPaint.getTextBounds(tmpString, 0, tmpString.length(), mTextBound);
		int left;
		switch (mAlign) {
		case ALIGN_CENTER:
			left = (int) ((mItemWidth - mTextBound.width()) / 2.0f);
			break;
		case ALIGN_OPPOSITE:
			// The opposite alignment keeps a margin of one seventh of the width on the right; the
			// default keeps it on the left.
			left = (int) (mItemWidth - mTextBound.width() - mItemWidth
					/ 7.0f);
			break;
		default:
			left = (int) (mItemWidth / 7.0f);
			break;
		}
		// Putting the baseline at half of (height + text height) roughly centres the glyphs
		// vertically.
		int bottom = (int) ((mLayoutParams.getHeight() + mTextBound.height()) / 2.0f);
		canvas.drawText(tmpString, left, bottom, mHighlightPaint);
	}
	
	private void drawNumbers(Canvas canvas) {
		// Wraps the position into [0, range); e.g. MINUTE -0.4 becomes 59.6, which rounds to 60,
		// and getNumber turns that into 0.
		mStartNumber %= mTimeType.getRange();
		if (mStartNumber < 0) {
			mStartNumber += mTimeType.getRange();
		}
		// Re-derived on each draw, so getTimeValue reports the last drawn centre item.
		mTimeValue = getNumber(Math.round(mStartNumber));
		float itemOffset = mStartNumber - Math.round(mStartNumber);
		// draw normal text
		int startMiddleY = (int) (mCenterY - mItemHeight * itemOffset);
		float scale = getScale(startMiddleY);
		drawBitmap(canvas, startMiddleY, mTimeValue, scale);
		int middleY = startMiddleY - mItemHeight;
		int number = getNumber(mTimeValue - 1);
		// Walks upward until past the top edge. Each step shrinks with scale, so items bunch
		// together toward the edges.
		while (middleY > 0) {
			scale = getScale(middleY);
			drawBitmap(canvas, middleY, number, scale);
			middleY -= mItemHeight * scale;
			number--;
			number = getNumber(number);
		}
		middleY = startMiddleY + mItemHeight;
		number = getNumber(mTimeValue + 1);
		while (middleY < getHeight()) {
			scale = getScale(middleY);
			drawBitmap(canvas, middleY, number, scale);
			middleY += mItemHeight * scale;
			number++;
			number = getNumber(number);
		}
	}

	/**
	 * Gives 1 at the centre and falls to 0.5 at either edge (y = 0 or y = 2·mCenterY); e.g. centre
	 * 100 and y 150 give 0.667.
	 */
	private float getScale(int middleY) {
		return middleY > mCenterY ? mCenterY / middleY : mCenterY
				/ (2 * mCenterY - middleY);
	}

	/**
	 * Adding the range first maps small negatives forward; e.g. for HOUR, -1 becomes 23.
	 */
	private int getNumber(int number) {
		return (mTimeType.getRange() + number) % mTimeType.getRange();
	}

	/**
	 * Draws the number scaled about middleY and crops it where it crosses the top or bottom edge.
	 * It then redraws, with the highlight paint, only the slice that lies inside the centre slot.
	 */
	private void drawBitmap(Canvas canvas, int middleY, int number, float scale) {
		Bitmap bitmap = getTextBitmap(number);
		int itemRadius = (int) (mItemRadius * scale);
		if (middleY - itemRadius < 0) {
			mSrcRect.set(0, itemRadius - middleY, bitmap.getWidth(),
					bitmap.getHeight());
			mDstRect.set(0, 0, mItemWidth, middleY + itemRadius);
		} else if (middleY + itemRadius > getHeight()) {
			mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight()
					- (middleY + itemRadius - getHeight()));
			mDstRect.set(0, middleY - itemRadius, mItemWidth, middleY
					+ itemRadius - (middleY + itemRadius - getHeight()));
		} else {
			mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			mDstRect.set(0, middleY - itemRadius, bitmap.getWidth(), middleY
					+ itemRadius);
		}
		
		canvas.drawBitmap(bitmap, mSrcRect, mDstRect, mBitmapPaint);
		// inFactor is the fraction of the scaled item inside the slot. Centred, it gives (R+R)/2R
		// = 1, the whole item; half an item above centre, it gives 0.5, the lower half.
		if (middleY <= mCenterY && middleY > mCenterY - mItemHeight) {
			float inFactor = (middleY + itemRadius - mCenterY + mItemRadius)
					/ (itemRadius * 2);
			mSrcRect.set(0, (int) (bitmap.getHeight() * (1.f - inFactor)),
					bitmap.getWidth(), bitmap.getHeight());
			mDstRect.set(0, (int) (middleY + itemRadius - 2 * inFactor
					* itemRadius), bitmap.getWidth(), middleY + itemRadius);
			canvas.drawBitmap(bitmap, mSrcRect, mDstRect,
					mHighlightPaint);
		} else if (middleY > mCenterY && middleY < mCenterY + mItemHeight) {
			float inFactor = (mCenterY + mItemRadius - middleY + itemRadius)
					/ (itemRadius * 2);
			mSrcRect.set(0, 0, bitmap.getWidth(),
					(int) (bitmap.getHeight() * inFactor));
			mDstRect.set(0, middleY - itemRadius, mItemWidth, (int) (middleY
					- itemRadius + 2 * inFactor * itemRadius));
			canvas.drawBitmap(bitmap, mSrcRect, mDstRect,
					mHighlightPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		super.onTouchEvent(event);

		// Only gestures that began with ACTION_DOWN inside this handler are tracked.
		if (event.getAction() == MotionEvent.ACTION_DOWN || mInTouchMode) {
			float touchX = event.getX();
			float touchY = event.getY();

			// Leaving the bound ends the gesture and jumps to the nearest whole item without
			// animating.
			if (!mBound.contains((int) touchX, (int) touchY)) {
				if(mInTouchMode){
					mInTouchMode = false;
				}
				setFloatTimeValue(Math.round(mStartNumber));
				return false;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInTouchMode = true;
				mTouchDownY = touchY;
				mLatestTouchY = mTouchDownY;
				mLatestTouchTime = event.getEventTime();
				mLatestTouchDistance = 0;
				// Every drag starts from a whole item.
				mStartNumber = mTimeValue;
				break;
			case MotionEvent.ACTION_MOVE:
				mLatestTouchDistance = touchY - mLatestTouchY;
				mLatestTouchTimeGap = event.getEventTime() - mLatestTouchTime;
				mLatestTouchTime = event.getEventTime();
				// Dragging down lowers the value; e.g. with 50 px items, 25 px down from 7 gives
				// 6.5.
				mStartNumber = mStartNumber
						- (touchY - mLatestTouchY) / mItemHeight;
				mLatestTouchY = touchY;
				setFloatTimeValue(mStartNumber);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean slide = false;
				long timeGap = event.getEventTime() - mLatestTouchTime;
				// A fling counts only if the last move segment was shorter than the tap timeout.
				// The velocity, in px/s, comes from that segment alone.
				if (mLatestTouchTimeGap < ViewConfiguration
						.getTapTimeout()
						&& timeGap > 0) {
					final float flyVelocityY = mLatestTouchDistance * 1000f
							/ mLatestTouchTimeGap;

					if (Math.abs(flyVelocityY) > mMinimumFlingVelocity) {
						slide = true;
						// Converts px/s into items; e.g. 1000 px/s with 50 px items gives 20.
						final float flyValueOffset = flyVelocityY / mItemHeight;
						// The target is rounded so the animation always ends on a whole item. Like a
						// drag, a downward fling lowers the value.
						startAnimator(mStartNumber,
								Math.round(mStartNumber - flyValueOffset));
					}
				}
				if (!slide) {
					// Without a fling, the wheel snaps to the nearest whole item.
					startAnimator(mStartNumber, Math.round(mStartNumber));
				}
				mInTouchMode = false;
				break;
			default:
				break;

			}
			handled = true;
		}
		return handled;
	}

	private void startAnimator(float from, float to) {
		if (mAnimator != null) {
			// Lasts 100 ms per item travelled, e.g. 50 ms from 6.5 to 6.
			mAnimator.setDuration((long) (Math.abs(to - from) * 100));
			mAnimator.setFloatValues(from, to);
			mAnimator.start();
		} else {
			setOffsetFactor(to);
		}
	}

	private void setOffsetFactor(float factor) {
		invalidate();
	}

	/**
	 * Renders the number zero-padded to two digits, using the same alignment rules as the unit
	 * label.
	 */
	public Bitmap getTextBitmap(int index) {
		Bitmap bitmap = mTextCache.get(index);
		if (bitmap == null) {
			String text = String.format("%02d", index);
			mNormalPaint.getTextBounds(text, 0, text.length(), mTextBound);
			bitmap = Bitmap.createBitmap(mItemWidth, mItemHeight,
					Bitmap.Config.ARGB_4444);
			float left;
			switch (mAlign) {
			case ALIGN_CENTER:
				left = (int) ((mItemWidth - mTextBound.width()) / 2.0f);
				break;
			case ALIGN_OPPOSITE:
				left = mItemWidth - mTextBound.width() - mItemWidth
						/ 7.0f;
				break;
			default:
				left = mItemWidth / 7.0f;
				break;
			}
			// Centres the glyphs vertically within one item.
			float bottom = (mItemHeight + mTextBound.height()) / 2.0f;
			Canvas canvas = new Canvas(bitmap);
			canvas.drawText(text, left, bottom, mNormalPaint);
			mTextCache.put(index, bitmap);
		}
		return bitmap;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each frame sets the fractional position; drawNumbers wraps it and updates mTimeValue.
		setFloatTimeValue((Float) animation.getAnimatedValue());
	}
	
	private void setFloatTimeValue(float value){
		// Stored unwrapped; wrapping happens on the next draw.
		mStartNumber = value;
		invalidate();
	}

}
