/*
 * An Android ViewGroup whose size and child placement come from QtLayoutParams. onMeasure adjusts
 * its own params against the parent's specs and measures every child with the derived specs.
 * onLayout places each child at the bounds in that child's own params. The int translation setters
 * store the offset in the params, then either apply the platform translation or lay the group out
 * again at shifted bounds.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;

public class QtViewGroup extends ViewGroup implements QtViewInterface{
	protected QtLayoutParams mLayoutParams;
	
	public QtViewGroup(Context context) {
		super(context);
	}
	
	public QtViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}		
	
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public QtLayoutParams getQtLayoutParams() {
		return mLayoutParams;
	}
	
	@Override
	public void setQtLayoutParams(int parentWidth, int parentHeight, int width, int height, int left, int top) {
		// Same create-or-update handling as QtView, including the fill-parent height flag.
		if(mLayoutParams == null) {
			mLayoutParams = new QtLayoutParams(parentWidth, parentHeight, width, height, left, top);
			mLayoutParams.setFillParentHeight(true);			
		}
		else {
			mLayoutParams.setParams(parentWidth, parentHeight, width, height, left, top);
			mLayoutParams.setFillParentHeight(true);	
		}				
	}
	
	@Override
	public void setQtLayoutParams(QtLayoutParams layout) {
		mLayoutParams = layout;
	}
	
	@Override
	public void update(String type, Object param) {
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// mLayoutParams must be set before the first measure, or this line throws
		// NullPointerException.
		mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for(int i = 0; i < count; i++) {		
	        // Every child, including GONE ones, gets the same specs from this group's params.
	        getChildAt(i).measure(
	        		mLayoutParams.getWidthMeasureSpec(),
	        		mLayoutParams.getHeightMeasureSpec());	                
		}
		
		setMeasuredDimension(
				mLayoutParams.getWidth(),
				mLayoutParams.getHeight());			
	}
		
	/**
	 * These take int, so they overload rather than override View's float setters, and float calls
	 * bypass mLayoutParams. The work runs only when the argument differs from
	 * getOriginTranslatonY.
	 */
	public void setTranslationY(int translationY) {
		if(mLayoutParams.getOriginTranslatonY() != translationY) {
			mLayoutParams.setTranslationY(translationY);
			if(MyApplication.isApiLevelSupported(Build.VERSION_CODES.HONEYCOMB)) {
				// The value applied is read back from mLayoutParams after storing, not taken from
				// the raw argument.
				super.setTranslationY(mLayoutParams.getTranslationY());
			}
			else {		
				// Before Honeycomb there is no translation property, so the group moves by being
				// laid out again at offset bounds.
				layoutTranslation(0, mLayoutParams.getTranslationY());
			}
		}			
	}
	
	public void setTranslationX(int translationX) {
		if(mLayoutParams.getTranslationX() != translationX) {
			mLayoutParams.setTranslationX(translationX);
			if(MyApplication.isApiLevelSupported(Build.VERSION_CODES.HONEYCOMB)) {
				super.setTranslationX(mLayoutParams.getTranslationX());				
			}
			else {		
				layoutTranslation(mLayoutParams.getTranslationX(), 0);
			}
		}			
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child must implement QtViewInterface and have params set, or the cast or the
        // bounds calls throw. The l, t, r and b arguments are not used.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            QtViewInterface iview = (QtViewInterface)view;
            QtLayoutParams layout = iview.getQtLayoutParams();
            view.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        }
	}	
	
	private void layoutTranslation(int translationX, int translationY) {
		// Example: with params top 10 and a Y translation of 50, the group is laid out with top 60
		// and its bottom moved down by the same 50.
		layout(mLayoutParams.getLeft() + translationX, 
				mLayoutParams.getTop() + translationY, 
				mLayoutParams.getRight() + translationX, 
				mLayoutParams.getBottom() + translationY);
	}
}
