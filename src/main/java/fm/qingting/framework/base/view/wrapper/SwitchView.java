/*
 * A banner carousel: a QtViewPager of SwitchItemView pages, with an activity indicator over its
 * lower part. setData builds one page per identity string, resolved through MediaHelper, and
 * returns to the first page. mCurrentIndex is synced both ways: swipes update the indicator
 * through onPageSelected, and the indicator's onWaver moves the pager through setCurrentIndex.
 * Clicks on the group or on any built page redirect for the identity at mCurrentIndex.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtActivityIndicatorWidget;
import fm.qingting.topic.helper.MediaHelper;
import fm.qingting.topic.helper.RedirectHelper;

import java.util.ArrayList;

public class SwitchView extends QtViewGroup implements View.OnClickListener, QtActivityIndicatorWidget.OnWaverListener,
		ViewPager.OnPageChangeListener{
	/**
	 * Placeholder page shown before setData; it keeps its own click listener.
	 */
	private SwitchItemView mDefaultView;
	private ActivityIndicatorView mIndicatorAv;
	private QtViewPager mViewPager;	
	
	private ArrayList<String> mListIdentity;
	private ArrayList<View> mListView;	
	/**
	 * Stays -1 until setData runs with items. onClick ignores clicks while it is -1.
	 */
	private int mCurrentIndex = -1;
		
	public SwitchView(Context context) {
		super(context);		
		
		// setView must run first, because setLayout and setListener use the views it creates.
		setView();
		setLayout();
		setListener();
	}
	
	private void setView() {
		Context context = getContext();
		mListView = new ArrayList<View>();
		mDefaultView = new SwitchItemView(context);	
		mListView.add(mDefaultView);
		
		mViewPager = new QtViewPager(context);
		// Until setData, the pager holds only the default page and does not intercept touches.
		mViewPager.setListView(mListView);
		mViewPager.setCurrentItem(0);
		addView(mViewPager);
		
		mIndicatorAv = new ActivityIndicatorView(context);
		mIndicatorAv.setIndicatorTime(6000);
		mIndicatorAv.setIndicatorType(QtActivityIndicatorWidget.INDICATOR_TYPE_WAVER);
		// Hidden until setData supplies items to count.
		mIndicatorAv.setVisibility(View.INVISIBLE);
		addView(mIndicatorAv);
	}
	
	private void setLayout() {
		setQtLayoutParams(720, 347, 720, 347, 0, 0);	
		mDefaultView.setQtLayoutParams(720, 337, 720, 337, 0, 0);
		// Inside the 720x347 frame the pager is 694x337 at left 13, top 10. That leaves 13 on each
		// side (13+694+13=720) and fills the height (10+337=347).
		mViewPager.setQtLayoutParams(720, 347, 694, 337, 13, 10);
		// The 40-high indicator at top 297 spans 297 to 337, over the pager's lower part.
		mIndicatorAv.setQtLayoutParams(720, 347, 720, 40, 0, 297);
	}
	
	private void setListener() {
		this.setOnClickListener(this);
		mIndicatorAv.setOnWaverListener(this);
		mViewPager.setOnPageChangeListener(this);
	}
	
	public void setData(ArrayList<String> list) {
		if(list != null) {
			mListIdentity = list;
			mListView.clear();
			// Old pages are removed from the pager before the adapter is set again with the
			// rebuilt list.
			mViewPager.removeAllViews();
			
			for(int index = 0; index < mListIdentity.size(); index++) {
				SwitchItemView tmpView = new SwitchItemView(getContext());
				tmpView.setData(MediaHelper.getControllableInfo(mListIdentity.get(index)));
				// This replaces the item's own listener, so clicks on items run onClick here and
				// use mCurrentIndex.
				tmpView.setOnClickListener(this);
				mListView.add(tmpView);
			}
			// Every new list restarts at page 0; an empty one has no page, so clicks are ignored.
			mCurrentIndex = mListIdentity.isEmpty() ? -1 : 0;
			mViewPager.setListView(mListView);
			// The pager may now intercept touches, so swipes switch pages.
			mViewPager.setInterceptTouch(false);	
			mViewPager.setCurrentItem(mCurrentIndex);	
			mIndicatorAv.setVisibility(View.VISIBLE);
			mIndicatorAv.setIndicatorNumber(mListIdentity.size());
			mIndicatorAv.setCurrentIndicator(mCurrentIndex);		
		}
	}
	
	private void setCurrentIndex(int index) {
		// Calls for the page already shown are skipped, so the pager is not set again for the same
		// index.
		if(mCurrentIndex != index) {
			mCurrentIndex = index;
			mViewPager.setCurrentItem(mCurrentIndex);
		}
	}
	@Override
	public void onWaver(int currentIndicator) {
		setCurrentIndex(currentIndicator);		
	}

	@Override
	public void onClick(View v) {
		// The guard covers the time before setData and lists that were empty.
		if(mCurrentIndex != -1)
			RedirectHelper.redirect(MediaHelper.getControllableInfo(mListIdentity.get(mCurrentIndex)));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
				
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Stored directly, so a later setCurrentIndex with this index does not move the pager
		// again.
		mCurrentIndex = position;
		mIndicatorAv.setCurrentIndicator(position);
	}
}
