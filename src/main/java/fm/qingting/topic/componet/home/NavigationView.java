/*
 * Tab bar of three MainTabItemView tabs laid side by side, with exactly one highlighted at a time.
 * A click moves the highlight, maps the clicked tab to index 0, 1 or 2 and passes that index to
 * the single OnSelectedListener; HomeController's page constants use the same numbers. The
 * starting state, discovery highlighted with index 1, is set in the constructor without calling
 * the listener, so an owner must start on the same page.
 */
package fm.qingting.topic.componet.home;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.media.topic.ghost.R;

class NavigationView extends QtViewGroup implements View.OnClickListener {
	public interface OnSelectedListener {
		public void onSelected(View sender, int index);
	}

	private static final String TITLE_MY = "我的";
	private static final String TITLE_DISCOVERY = "发现";
	private static final String TITLE_DOWNLOAD = "下载";

	private MainTabItemView mSelectedTab;

	private MainTabItemView mPersonalTab;
	private MainTabItemView mDiscoveryTab;
	private MainTabItemView mDownloadTab;

	private int mSelectedIndex;

	private OnSelectedListener mSelectedListener;

	public NavigationView(Context context) {
		super(context);

		// Matches the discovery tab that setView highlights.
		mSelectedIndex = 1;

		setView(context);
		setQtLayoutParams();
		setListener();

		setBackgroundResource(R.color.background_navigation);
	}

	private void setView(Context context) {
		// 我的
		mPersonalTab = new MainTabItemView(context);
		mPersonalTab.setTitle(TITLE_MY);
		mPersonalTab.setImage(R.drawable.navigation_logo_my);
		mPersonalTab.setHighlightImage(R.drawable.navigation_logo_my_s);
		addView(mPersonalTab);

		// 发现
		mDiscoveryTab = new MainTabItemView(context);
		mDiscoveryTab.setTitle(TITLE_DISCOVERY);
		mDiscoveryTab.setImage(R.drawable.navigation_logo_discovery);
		mDiscoveryTab.setHighlightImage(R.drawable.navigation_logo_discovery_s);
		addView(mDiscoveryTab);

		// 下载
		mDownloadTab = new MainTabItemView(context);
		mDownloadTab.setTitle(TITLE_DOWNLOAD);
		mDownloadTab.setImage(R.drawable.navigation_logo_download);
		mDownloadTab.setHighlightImage(R.drawable.navigation_logo_download_s);
		addView(mDownloadTab);

		// 高亮
		mSelectedTab = mDiscoveryTab;
		mSelectedTab.setUIState(QtWidget.UI_STATE_HIGHLIGHT);
	}

	private void setQtLayoutParams() {
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		// Three 240-wide tabs at offsets 0, 240 and 480 fill the 720-wide bar.
		mPersonalTab.setQtLayoutParams(720, 120, 240, 120, 0, 0);
		mDiscoveryTab.setQtLayoutParams(720, 120, 240, 120, 240, 0);
		mDownloadTab.setQtLayoutParams(720, 120, 240, 120, 480, 0);
	}

	private void setListener() {
		mPersonalTab.setOnClickListener(this);
		mDiscoveryTab.setOnClickListener(this);
		mDownloadTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicking the highlighted tab again neither changes state nor calls the listener.
		if (mSelectedTab != v) {
			// 取消高亮
			mSelectedTab.setUIState(QtWidget.UI_STATE_NORMAL);

			// 高亮
			mSelectedTab = (MainTabItemView) v;
			mSelectedTab.setUIState(QtWidget.UI_STATE_HIGHLIGHT);

			if (mSelectedTab == mPersonalTab) {
				mSelectedIndex = 0;
			} else if (mSelectedTab == mDiscoveryTab) {
				mSelectedIndex = 1;
			} else if (mSelectedTab == mDownloadTab) {
				mSelectedIndex = 2;
			}

			// 委托回调
			if (mSelectedListener != null) {
				mSelectedListener.onSelected(this, mSelectedIndex);
			}
		}
	}

	public void setSelectedListener(OnSelectedListener listener) {
		mSelectedListener = listener;
	}
}
