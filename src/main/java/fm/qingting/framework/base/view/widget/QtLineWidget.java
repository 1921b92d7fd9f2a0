/*
 * Draws a solid separator line that fills the widget's layout box, horizontal by default. Colors
 * go into QtWidget's per-state resource slots through setColor and setColorResource, starting from
 * a separator color resource. onDrawWidget picks the slot according to mUIState.
 */
package fm.qingting.framework.base.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import fm.qingting.media.topic.ghost.R;

public class QtLineWidget extends QtWidget implements ValueAnimator.AnimatorUpdateListener {

	/**
	 * Values for setOrientation; any value other than HORIZONTAL draws a vertical line.
	 */
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 2;
	private int mOrientation=HORIZONTAL;
	private Paint mPaint;
	
	public QtLineWidget(Context context) {
		super(context);
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		setBackgroundColorResource(R.color.background_seperator);
	}
	
	public void setBackgroundColor(int color){
		super.setColor(UI_STATE_NORMAL, color);
	}
	
	public void setBackgroundColorResource(int resourceId){
		super.setColorResource(UI_STATE_NORMAL, resourceId);
	}
	public void setHighlightBackgroundColor(int color){
		super.setColor(UI_STATE_HIGHLIGHT, color);
	}
	
	public void setHighlightBackgroundColorResource(int resourceId){
		super.setColorResource(UI_STATE_HIGHLIGHT, resourceId);
	}
	
	public void setOrientation(int orientation){
		mOrientation = orientation;
	}
	
	@Override
	protected void onDrawWidget(Canvas canvas){
		// The NORMAL slot holds the normal color and the HIGHLIGHT slot the highlight color, used
		// only while mUIState is UI_STATE_HIGHLIGHT.
		int color = mUIResource[UI_STATE_NORMAL].color;
		// -1 marks an unset highlight color
		if(mUIState ==UI_STATE_HIGHLIGHT && mUIResource[UI_STATE_HIGHLIGHT].color!=-1){
			color = mUIResource[UI_STATE_HIGHLIGHT].color;
		}
		mPaint.setColor(color);
		if(mOrientation==HORIZONTAL){
			// The layout height is the stroke thickness. A stroke is centered on its line, so
			// offsetting by half puts it flush with the top: a height of 2 draws at top+1 and
			// covers top to top+2.
			float sw=mLayoutParams.getHeight();
			mPaint.setStrokeWidth(sw);
			canvas.drawLine(getLeft(), getTop()+sw*0.5f, getRight(), getTop()+sw*0.5f, mPaint);
		}
		else{
			// The same scheme applied across the width for a vertical line.
			float sw = mLayoutParams.getWidth();
			mPaint.setStrokeWidth(mLayoutParams.getWidth());
			canvas.drawLine(getLeft()+sw*0.5f, getTop(), getLeft()+sw*0.5f, getBottom(), mPaint);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
	}
}
