/*
 * A lightweight widget that lives inside a parent Android View instead of being a View itself. It
 * keeps its own layout parameters and bounds, plus a table of resources for three UI states
 * (normal, highlight, disable). It draws a border and a background chosen by the current state,
 * falling back to normal-state resources. It turns forwarded touch events into highlight/normal
 * state changes and click callbacks. measure must run before draw or touch handling so mBound
 * holds the adjusted rectangle instead of the empty Rect made in the constructor.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import fm.qingting.framework.base.cache.LocalBitmapCache;
import fm.qingting.framework.base.helper.BitmapHelper;

public abstract class QtWidget {
	private static final String TAG = "QtWidget";

	public static final int UI_STATE_NORMAL = 0;
	public static final int UI_STATE_HIGHLIGHT = 1;
	public static final int UI_STATE_DISABLE = 2;
	/**
	 * Sizes mUIResource; the three public state constants index it, which is why state values
	 * outside 0..2 are rejected or replaced.
	 */
	private static final int UI_STATE_NUMBER = 3;

	protected int mId;
	protected Context mContext;
	protected View mParent;
	protected boolean mEnable;
	protected boolean mPressed;

	protected int mRadius;
	protected int mBorderWidth;

	protected QtLayoutParams mLayoutParams;
	/**
	 * Kept in coordinates without translation; draw and invalidate shift it by the translation
	 * only for the duration of their work and then shift it back.
	 */
	protected Rect mBound;

	protected int mVisiblity;
	protected int mMeasureMode;

	private Paint mBackgroundPaint;
	protected Paint mBorderPaint;

	private Handler mDelayHandler;
	private DelayRunnable mDelayRunnable;

	public interface OnClickListener {
		void onClick(QtWidget widget);
	}

	protected OnClickListener mListener;
	protected boolean mInTouchMode;
	/**
	 * When false, setUIState ignores calls made while a touch is in progress, so the widget keeps
	 * its current look during a press.
	 */
	private boolean mInTouchUIStateMode;

	private int mTouchDownX;
	private int mTouchDownY;

	protected int mUIState;

	protected UIStateResource[] mUIResource;

	/**
	 * A value of -1 in image, color, borderColor or textColor means "not set"; the drawing code
	 * tests for -1 to decide whether to fall back to the normal state.
	 */
	class UIStateResource {
		public int image;
		public int aplha;
		public int color;
		public int borderColor;
		public int textColor;

		public UIStateResource() {
			image = -1;
			aplha = 255;
			color = -1;
			borderColor = -1;
			textColor = -1;
		}

	}

	public QtWidget(Context context) {
		super();
		// The id defaults to the object's hash code until setId replaces it.
		mId = this.hashCode();

		mContext = context;
		mEnable = true;

		mRadius = 0;

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		mLayoutParams = new QtLayoutParams();
		mUIState = UI_STATE_NORMAL;
		mUIResource = new UIStateResource[UI_STATE_NUMBER];
		for (int i = 0; i < UI_STATE_NUMBER; i++) {
			mUIResource[i] = new UIStateResource();
		}
		mInTouchUIStateMode = true;

		mMeasureMode = View.MeasureSpec.EXACTLY;
		mVisiblity = View.VISIBLE;
		mBound = new Rect();

		// Handler() binds to the Looper of the constructing thread, so the widget must be built on
		// a thread that has one.
		mDelayHandler = new Handler();
		mDelayRunnable = new DelayRunnable();
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public Context getContext() {
		return mContext;
	}

	public View getParent() {
		return mParent;
	}

	public void setParent(View parent) {
		// Only the first non-null parent sticks; later calls are ignored once one is set.
		if (mParent == null) {
			mParent = parent;		
		}
	}

	public QtLayoutParams getQtLayoutParams() {
		return mLayoutParams;
	}

	public void setQtLayoutParams(int pw, int ph, int w,
			int h, int l, int t) {
		mLayoutParams.setParams(pw, ph, w, h,
				l, t);
	}

	public void setQtLayoutParams(QtLayoutParams layoutParams) {
		// Values are passed to the existing mLayoutParams through setParams rather than replacing
		// the reference; null and the same instance are ignored.
		if (layoutParams != null && layoutParams != mLayoutParams) {
			mLayoutParams.setParams(layoutParams);
		}
	}

	public void setFillParentHeight(boolean isFillParentHeight) {
		mLayoutParams.setFillParentHeight(isFillParentHeight);
	}

	public void setFillParentWidth(boolean isFillParentWidth) {
		mLayoutParams.setFillParentWidth(isFillParentWidth);
	}
	
	public void setExtraHeight(boolean isAddExtraHeight){
		mLayoutParams.setExtraHeight(isAddExtraHeight);
	}

	public int getRight() {
		return mLayoutParams.getRight();
	}

	public int getTop() {
		return mLayoutParams.getTop();
	}

	public int getLeft() {
		return mLayoutParams.getLeft();
	}

	public int getBottom() {
		return mLayoutParams.getBottom();
	}

	public int getWidth() {
		return mLayoutParams.getWidth();
	}

	public int getHeight() {
		return mLayoutParams.getHeight();
	}

	public void setBorderColor(int color) {
		setBorderColor(UI_STATE_NORMAL, color);
	}

	public void setBorderColorResource(int id) {
		setBorderColorResource(UI_STATE_NORMAL, id);
	}

	public void setHighlightColor(int color) {
		setBorderColor(UI_STATE_HIGHLIGHT, color);
	}

	public void setHighlightColorResource(int id) {
		setBorderColorResource(UI_STATE_HIGHLIGHT, id);
	}

	public void setBorderWidth(int size) {
		// Creating the border paint is what enables border drawing. Until a border color is set,
		// the normal border color stays -1.
		if (mBorderPaint == null) {
			mBorderPaint = new Paint();
			mBorderPaint.setStyle(Paint.Style.STROKE);
		}
		mBorderWidth = size;
	}

	public void setRoundCorner(int radius) {
		// Negative radii are clamped to 0, for example -4 becomes 0.
		mRadius = radius < 0 ? 0 : radius;
	}

	public int getTranslationX() {
		return mLayoutParams.getTranslationX();
	}

	public void setTranslationX(int leftMargin) {
		// Compares against the layout's origin translation; the value is stored and a redraw
		// requested only when it differs.
		if (mLayoutParams.getOriginTranslationX() != leftMargin) {
			mLayoutParams.setTranslationX(leftMargin);
			invalidate();
		}
	}

	public int getTranslationY() {
		return mLayoutParams.getTranslationY();
	}

	public void setTranslationY(int topMargin) {
		if (mLayoutParams.getOriginTranslatonY() != topMargin) {
			mLayoutParams.setTranslationY(topMargin);
			invalidate();
		}
	}

	public int getMeasureMode() {
		return mMeasureMode;
	}

	public void setMeasureMode(int measureMode) {
		mMeasureMode = measureMode;
	}

	public int getVisiblity() {
		return mVisiblity;
	}

	public void setvisiblity(int visiblity) {
		if (mVisiblity != visiblity) {
			mVisiblity = visiblity;
			invalidate();
		}
	}

	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Toggling also switches the UI state to normal or disable. While disabled, onTouchEvent
	 * rejects every event.
	 */
	protected void setEnable(boolean enable) {
		if (mEnable != enable) {
			mEnable = enable;
			if (mEnable == true) {
				setUIState(UI_STATE_NORMAL);
			} else {
				setUIState(UI_STATE_DISABLE);
			}
		}
	}

	protected boolean isPressed() {
		return mPressed;
	}

	public void setOnClickListener(OnClickListener li) {
		mListener = li;
	}

	public void setTouchUIStateMode(boolean inTouchMode) {
		mInTouchUIStateMode = inTouchMode;
	}

	/**
	 * Out-of-range states fall back to normal instead of throwing, unlike the resource setters. A
	 * redraw is requested only on an actual change.
	 */
	public void setUIState(int state) {
		if (mInTouchMode == true) {
			if (mInTouchUIStateMode == false) {
				return;
			}
		}

		if (state < 0 || state > 2) {
			state = UI_STATE_NORMAL;
		}
		if (mUIState != state) {
			mUIState = state;
			invalidate();
		}

	}

	protected int getUIState() {
		return mUIState;
	}

	/**
	 * Unlike the single-value setters, this one always invalidates, even when nothing changed.
	 * Alpha and border color are left as they were.
	 */
	protected void setUIStateResource(int UIState, int backgroundColor,
			int backgroundBitmap, int textColor) {
		checkUIState(UIState);
		mUIResource[UIState].color = backgroundColor;
		mUIResource[UIState].image = backgroundBitmap;
		mUIResource[UIState].textColor = textColor;
		invalidate();
	}

	protected void setImage(int UIState, int id) {
		checkUIState(UIState);
		if (mUIResource[UIState].image != id) {
			mUIResource[UIState].image = id;
			invalidate();
		}
	}

	protected void setAlpha(int UIState, int alpha) {
		checkUIState(UIState);
		// Out-of-range alpha is replaced with 255 rather than clamped, so both 300 and -5 become
		// 255.
		if (alpha < 0 || alpha > 255) {
			alpha = 255;
		}
		if (mUIResource[UIState].aplha != alpha) {
			mUIResource[UIState].aplha = alpha;
			invalidate();
		}
	}

	protected void setColor(int UIState, int backgroundColor) {
		checkUIState(UIState);
		if (mUIResource[UIState].color != backgroundColor) {
			mUIResource[UIState].color = backgroundColor;
			invalidate();
		}
	}

	protected void setColorResource(int UIState, int id) {
		setColor(UIState, getResourceInt(id));
	}

	protected void setBorderColor(int UIState, int borderColor) {
		checkUIState(UIState);
		if (mUIResource[UIState].borderColor != borderColor) {
			if (mBorderPaint == null) {
				mBorderPaint = new Paint();
				mBorderPaint.setStyle(Paint.Style.STROKE);
			}
			mUIResource[UIState].borderColor = borderColor;
			invalidate();
		}
	}

	protected void setBorderColorResource(int UIState, int id) {
		setBorderColor(UIState, getResourceInt(id));
	}

	protected void setTextColor(int UIState, int textColor) {
		checkUIState(UIState);
		if (mUIResource[UIState].textColor != textColor) {
			mUIResource[UIState].textColor = textColor;
			invalidate();
		}
	}

	protected void setTextColorResource(int UIState, int id) {
		setTextColor(UIState, getResourceInt(id));
	}

	/**
	 * Logs and throws for any state outside 0..2; callers ignore the true returned for valid
	 * states.
	 */
	private boolean checkUIState(int UIState) {
		if (UIState < 0 || UIState > 2) {
			Log.e(TAG,
					"UIState does't exist. the state value must between 0 to 2. please check it.");
			throw new IllegalArgumentException(
					"UIState does't exist. the state value must between 0 to 2 please check it.");
		} else {
			return true;
		}
	}

	public void invalidate() {
		// Does nothing until a parent is attached, so setters called before setParent only update
		// the stored state.
		if (mParent == null || mLayoutParams == null || mBound == null) {
			return;
		}

		mBound.offset(mLayoutParams.getTranslationX(),
				mLayoutParams.getTranslationY());
		mParent.invalidate();
		mBound.offset(-mLayoutParams.getTranslationX(),
				-mLayoutParams.getTranslationY());

	}

	public int getResourceInt(int id) {
		return mContext.getResources().getInteger(id);
	}

	public String getResourceString(int id) {
		return mContext.getResources().getString(id);
	}

	/**
	 * Returns true only for events the widget consumes: it must be enabled and the point must fall
	 * inside its bound.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (mEnable == false) {
			return false;
		}

		// Once no press started on this widget, every non-down event is rejected and the state is
		// forced back to normal.
		if(action != MotionEvent.ACTION_DOWN && mInTouchMode == false){
			setUIState(UI_STATE_NORMAL);
			return false;
		}

		// Converts to untranslated coordinates to match mBound. For example, an event at x = 50
		// with translation 20 is tested as x = 30.
		int x = (int) event.getX();
		int y = (int) event.getY();
		x -= mLayoutParams.getTranslationX();
		y -= mLayoutParams.getTranslationY();
		// Sliding out of the bound during a press cancels it. The flags are cleared, the pending
		// delayed redraw is dropped and the state is reset.
		if (mBound.contains(x, y) == false) {
			if (mInTouchMode) {
				mInTouchMode = false;
				mPressed = false;
				removeDelayTimer();
				setUIState(UI_STATE_NORMAL);
			}
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// mInTouchMode is set before setUIState, so the highlight is applied only when touch
			// UI state mode is on.
			mInTouchMode = true;
			mPressed = true;
			mTouchDownX = x;
			mTouchDownY = y;
			setUIState(UI_STATE_HIGHLIGHT);
			startDelayTimer();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// mInTouchMode is cleared first, so the normal state is applied regardless of touch UI
			// state mode.
			mInTouchMode = false;
			mPressed = false;
			setUIState(UI_STATE_NORMAL);
			// Schedules one more redraw after the tap timeout, replacing any redraw already
			// pending.
			startDelayTimer();
			// A click needs a release, not a cancel, within 100 pixels of the press point on each
			// axis. For example, pressing at (10, 10) and releasing at (105, 40) clicks, while
			// releasing at (120, 40) does not.
			int diffX = mTouchDownX - x;
			int diffY = mTouchDownY - y;
			if(action == MotionEvent.ACTION_UP && Math.abs(diffX) < 100 && Math.abs(diffY) < 100){
				performClick();
			}
			break;
		default:
			break;

		}

		return true;
	}

	/**
	 * Adjusts only once. Later calls with other sizes are ignored after hasAdjust reports true.
	 * Radius and border width are scaled by the layout's scale factor in place. A fractional
	 * factor truncates toward zero, for example 5 × 1.5 becomes 7.
	 */
	public void measure(int width, int height) {
		if(!mLayoutParams.hasAdjust()){
			mLayoutParams.adjust(width, height);
			mRadius *= mLayoutParams.getScaleFactor();
			mBorderWidth *= mLayoutParams.getScaleFactor();
			mBound = mLayoutParams.getRect();
		}


	}

	public void draw(Canvas canvas) {
		// Saving and restoring the canvas keeps clip or matrix changes made by subclasses from
		// leaking into the parent's later drawing.
		int saveCnt = canvas.save();
		// Shifting the bound lets onDrawWidget draw at the translated position. It is shifted back
		// afterwards so touch hit-testing keeps using untranslated coordinates.
		mBound.offset(mLayoutParams.getTranslationX(), mLayoutParams.getTranslationY());
		onDrawWidget(canvas);
		mBound.offset(-mLayoutParams.getTranslationX(), -mLayoutParams.getTranslationY());
		canvas.restoreToCount(saveCnt);
	}

	/**
	 * The border is drawn first and the background over it. Subclasses that override this should
	 * call it to keep both.
	 */
	protected void onDrawWidget(Canvas canvas) {

		drawBackgroundBorder(canvas);
		drawBackground(canvas);
	}

	protected void drawBackgroundBorder(Canvas canvas) {
		if (mBorderPaint != null) {
			// A width of 0 leaves the paint's current stroke width untouched.
			if (mBorderWidth != 0) {
				mBorderPaint.setStrokeWidth(mBorderWidth);
			}
			int color = -1;
			switch (mUIState) {
			case UI_STATE_NORMAL:
				color = mUIResource[UI_STATE_NORMAL].borderColor;
				break;
			case UI_STATE_HIGHLIGHT:
				color = mUIResource[UI_STATE_HIGHLIGHT].borderColor;
				break;
			case UI_STATE_DISABLE:
				color = mUIResource[UI_STATE_DISABLE].borderColor;
				break;
			default:
				break;
			}

			// A state with no border color of its own uses the normal state's border color.
			if (color == -1) {
				color = mUIResource[UI_STATE_NORMAL].borderColor;
			}
			mBorderPaint.setColor(color);
			canvas.drawRoundRect(mLayoutParams.getRectF(), mRadius, mRadius, mBorderPaint);
		}
	}

	/**
	 * Any other state value draws no background at all.
	 */
	private void drawBackground(Canvas canvas) {

		switch (mUIState) {
		case UI_STATE_NORMAL:
			drawNormalBackground(canvas);
			break;
		case UI_STATE_HIGHLIGHT:
			drawHighlightBackground(canvas);
			break;
		case UI_STATE_DISABLE:
			drawDisableBackground(canvas);
			break;
		default:
			break;
		}
	}

	/**
	 * An image takes priority over a color. If neither is set for the normal state, nothing is
	 * drawn.
	 */
	private void drawNormalBackground(Canvas canvas) {
		if (mUIResource[UI_STATE_NORMAL].image != -1) {
			drawBackgroundBitmap(canvas, mUIResource[UI_STATE_NORMAL].image);
		} else if (mUIResource[UI_STATE_NORMAL].color != -1) {
			drawBackgroundColor(canvas, mUIResource[UI_STATE_NORMAL].color);
		}
	}

	/**
	 * Falls back to the normal background when the highlight state has neither image nor color.
	 */
	private void drawHighlightBackground(Canvas canvas) {
		if (mUIResource[UI_STATE_HIGHLIGHT].image != -1) {
			drawBackgroundBitmap(canvas, mUIResource[UI_STATE_HIGHLIGHT].image);
		} else if (mUIResource[UI_STATE_HIGHLIGHT].color != -1) {
			drawBackgroundColor(canvas, mUIResource[UI_STATE_HIGHLIGHT].color);
		} else {
			drawNormalBackground(canvas);
		}
	}

	/**
	 * Falls back to the normal background when the disable state has neither image nor color.
	 */
	private void drawDisableBackground(Canvas canvas) {
		if (mUIResource[UI_STATE_DISABLE].image != -1) {
			drawBackgroundBitmap(canvas, mUIResource[UI_STATE_DISABLE].image);
		} else if (mUIResource[UI_STATE_DISABLE].color != -1) {
			drawBackgroundColor(canvas, mUIResource[UI_STATE_DISABLE].color);
		} else {
			drawNormalBackground(canvas);
		}
	}

	/**
	 * The bitmap comes from the shared LocalBitmapCache. With a radius above 0, a rounded version
	 * sized to the bound is made on every draw. A null source rect stretches the whole bitmap into
	 * mBound.
	 */
	private void drawBackgroundBitmap(Canvas canvas, int resourceId) {
		Bitmap bitmap = LocalBitmapCache.getInstance().getBitmapResource(
				resourceId);
		if (mRadius > 0) {
			bitmap = BitmapHelper.getRoundCornerBitmap(
					bitmap, mBound.width(), mBound.height(), mRadius, mRadius);
		}
		canvas.drawBitmap(bitmap, null, mBound, mBackgroundPaint);
	}

	/**
	 * Fills the layout's RectF with the given color, rounding corners by mRadius.
	 */
	private void drawBackgroundColor(Canvas canvas, int backgroundColor) {
		mBackgroundPaint.setColor(backgroundColor);
		canvas.drawRoundRect(mLayoutParams.getRectF(), mRadius, mRadius, mBackgroundPaint);
	}

	/**
	 * Removing first guarantees at most one pending delayed redraw.
	 */
	private void startDelayTimer() {
		mDelayHandler.removeCallbacks(mDelayRunnable);
		mDelayHandler.postDelayed(mDelayRunnable,ViewConfiguration.getTapTimeout());
	}

	private void removeDelayTimer() {
		mDelayHandler.removeCallbacks(mDelayRunnable);
	}

	/**
	 * Runs on the handler's thread after the tap timeout and only asks the parent to redraw.
	 */
	private class DelayRunnable implements Runnable{

		@Override
		public void run() {
			invalidate();
		}

	}

	/**
	 * Called from onTouchEvent on a qualifying release, and can also be called directly. It
	 * returns whether a listener received the click.
	 */
	public boolean performClick() {
		if (mListener != null) {
			mListener.onClick(this);
			return true;
		}
		return false;
	}
}
