/*
 * Two pages, downloaded and downloading programs, under a tab bar, kept in step both ways. A tab
 * tap moves the pager, and a page swipe updates the tab. mSelectedIndex holds the shared current
 * index so each side can skip redundant moves. setCurrentIndex is meant to be called from outside
 * to jump to the downloading page when downloads exist.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import fm.qingting.framework.base.view.wrapper.MenuBarView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.base.view.wrapper.QtViewPager;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.media.topic.ghost.R;

import java.util.ArrayList;
import java.util.List;

public class HomeDownloadView extends QtViewGroup implements MenuBarView.OnSelectedListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Title order must match the order pages are added to mListView: index 0 is downloaded, index
	 * 1 is downloading.
	 */
	private static final String[] MENU_TITLE__DOWNLOAD = { "已经下载", "正在下载" };

	private MenuBarView mTabView;
	private QtViewPager mViewPager;
	private int mSelectedIndex = 0;
	private List<View> mListView;
	private DownloadingListView mDownloadingListView;
	private DownloadedListView mDownloadedListView;

	public HomeDownloadView(Context context) {
		super(context);
		setView();
		setLayout();
		setListener();
		setBackgroundResource(R.color.background_base);
	}

	private void setView() {
		Context context = getContext();

		mTabView = new MenuBarView(context);
		mTabView.setMenuBarTitles(MENU_TITLE__DOWNLOAD);
		addView(mTabView);

		mListView = new ArrayList<View>();
		mDownloadedListView = new DownloadedListView(context);
		mDownloadingListView = new DownloadingListView(context);
		// Added in the same order as the titles, so tab index and page index refer to the same
		// page.
		mListView.add(mDownloadedListView);
		mListView.add(mDownloadingListView);
		mViewPager = new QtViewPager(context);
		mViewPager.setInterceptTouch(false);
		mViewPager.setListView(mListView);
		mViewPager.setCurrentItem(mSelectedIndex);
		addView(mViewPager);
	}

	private void setLayout() {
		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		mTabView.setQtLayoutParams(720, 1200, 720, 80, 0, 0);
		mViewPager.setQtLayoutParams(720, 1200, 720, 1120, 0, 80);
	}

	private void setListener() {
		mTabView.setOnSelectedListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	public void setCurrentIndex() {
		// With a nonzero program count it moves to page 1, downloading; with zero it leaves the
		// current page unchanged.
		if (DownloadManager.getInstance().getProgramCount() != 0) {
			mSelectedIndex = 1;
			mViewPager.setCurrentItem(mSelectedIndex);
		}
	}

	@Override
	public void onSelected(View view, int selectedIndex) {
		// Skipping equal indices avoids re-setting a page that is already shown.
		if (mSelectedIndex != selectedIndex) {
			mSelectedIndex = selectedIndex;
			mViewPager.setCurrentItem(mSelectedIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The index is stored before the tab is updated, so if the tab reports the same index back
		// through onSelected, that call does nothing.
		mSelectedIndex = position;
		mTabView.setSelectedIndex(mSelectedIndex);
	}

}
