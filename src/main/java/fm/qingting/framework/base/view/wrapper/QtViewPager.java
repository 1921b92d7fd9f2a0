/*
 * A support-library ViewPager that takes its measure specs from QtLayoutParams and shows a
 * caller-supplied list of views through one QtPageAdapter. By default it never intercepts touches
 * from its pages; setInterceptTouch(false) hands that decision back to ViewPager.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;

import java.util.List;

public class QtViewPager extends ViewPager implements QtViewInterface {
	private QtLayoutParams mLayoutParams;
	/**
	 * While this is true, the default, onInterceptTouchEvent returns false and swipes reach the
	 * pages. When false, ViewPager decides.
	 */
	boolean mInterceptTouch = true;
	/**
	 * One adapter lives as long as the pager; setListView only swaps its list.
	 */
	private QtPageAdapter mAdapter = new QtPageAdapter();
	
	public QtViewPager(Context context) {
		super(context);		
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
		// Unlike QtView, the params here are not marked to fill the parent height.
		if(mLayoutParams == null) {
			mLayoutParams = new QtLayoutParams(parentWidth, parentHeight, width, height, left, top);			
		}
		else {
			mLayoutParams.setParams(parentWidth, parentHeight, width, height, left, top);
		}				
	}
	
	@Override
	public void update(String type, Object param) {
		
	}
	
	public void setListView(List<View> listView) {
		mAdapter.setListView(listView);
		// The same adapter is set again after its list changes, so the pager picks up the new
		// list.
		setAdapter(mAdapter);		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		// The params must be set before the first measure; ViewPager's own measuring then runs
		// with the derived specs.
		mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(mLayoutParams.getWidthMeasureSpec(),
        		mLayoutParams.getHeightMeasureSpec());
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {      
		return mInterceptTouch ? false : super.onInterceptTouchEvent(event);		
    }
	
	public void setInterceptTouch(boolean intercept) {
		mInterceptTouch = intercept;
	}

	@Override
	public void setQtLayoutParams(QtLayoutParams layout) {
		mLayoutParams = layout;
	}
}
