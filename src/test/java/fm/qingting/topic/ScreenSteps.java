package fm.qingting.topic;

import android.view.View;
import android.widget.ListView;

import fm.qingting.framework.base.view.widget.QtTextWidget;

/** Steps a user takes between the app's screens: tabs, 我的 rows, a channel from the discovery list. */
public final class ScreenSteps {

	private ScreenSteps() {
	}

	/** Taps a tab of the home screen: mPersonalTab (我的), mDiscoveryTab or mDownloadTab. */
	public static void tab(String name) {
		((View) AppHost.field(AppHost.field(AppHost.top(), "mTabView"), name)).performClick();
	}

	/** The subtitle of a 我的 tab row: mCollectionView, mTimerShutdownView, ... */
	public static String myRow(String row) {
		return AppHost.<QtTextWidget>field(AppHost.field(AppHost.field(AppHost.top(), "mMyView"), row), "mInfoTv")
				.getText();
	}

	/** Taps a 我的 tab row. */
	public static void tapMyRow(String row) {
		((View) AppHost.field(AppHost.field(AppHost.top(), "mMyView"), row)).performClick();
	}

	/**
	 * Taps the discovery row at position and waits until the channel screen's header has its
	 * channel; returns the header's ChannelOperationView.
	 */
	public static View openChannel(int position) {
		ListView list = AppHost.field(AppHost.field(AppHost.top(), "mDiscoveryView"), "mTopicListView");
		AppHost.idleUntil("the discovery rows", () -> list.getChildCount() > position);
		list.getChildAt(position).performClick();
		Object header = AppHost.field(AppHost.field(AppHost.top(), "mInfoView"), "mCoverView");
		View operation = AppHost.field(header, "mChannelOperation");
		AppHost.idleUntil("the channel", () -> AppHost.field(operation, "mChannel") != null);
		return operation;
	}
}
