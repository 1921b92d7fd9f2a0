package fm.qingting.framework.media.download;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.ScreenSteps;

/** The steps a user takes to and on the download screens, shared by the download tests. */
public final class DownloadSteps {

	private DownloadSteps() {
	}

	/** A tap on a Qt widget: the listener its view registered with it. */
	public static void click(QtWidget widget) {
		AppHost.<QtWidget.OnClickListener>field(widget, "mListener").onClick(widget);
	}

	/** The Back key. */
	public static void back() {
		MyApplication.getInstance().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Lets the main looper run a frame, so lists lay out their rows. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Opens a channel from the discovery list and waits for its programs. */
	public static Object openChannel(int channelId) {
		ListView topics = AppHost.field(AppHost.field(AppHost.top(), "mDiscoveryView"), "mTopicListView");
		AppHost.idleUntil("the discovery list", () -> topics.getAdapter().getCount() > 0);
		DownloadSteps.<View>row(topics, "mChannel", "VirtualChannel+" + channelId).performClick();
		Object controller = AppHost.top();
		Adapter programs = AppHost.field(AppHost.field(controller, "mInfoView"), "mAdapter");
		AppHost.idleUntil("the program list", () -> programs.getCount() > 0);
		return controller;
	}

	/** From a channel screen: the header's 下载, which opens the batch screen. */
	public static Object openBatch(Object channelController) {
		Object header = AppHost.field(AppHost.field(channelController, "mInfoView"), "mCoverView");
		AppHost.<View>field(AppHost.field(header, "mChannelOperation"), "mDownloadView").performClick();
		return AppHost.top();
	}

	/** From a channel screen: the batch screen, then 全选 and 确定 there. */
	public static Object batchDownloadAll(Object channelController) {
		Object batch = openBatch(channelController);
		Object bar = AppHost.field(batch, "mChooseAndConfirm");
		click(AppHost.field(bar, "mChooseBv"));
		click(AppHost.field(bar, "mConfirmBv"));
		return batch;
	}

	/** Queues a whole channel from its batch screen, then opens the 下载 tab's 正在下载 list. */
	public static <T> T queueAllAndShowDownloading(int channelId) {
		batchDownloadAll(openChannel(channelId));
		back();
		back();
		ScreenSteps.tab("mDownloadTab");
		return AppHost.field(AppHost.field(AppHost.top(), "mDownloadView"), "mDownloadingListView");
	}

	/** The program list of a channel screen. */
	public static ListView programList(Object channelController) {
		return AppHost.field(AppHost.field(channelController, "mInfoView"), "mListView");
	}

	/**
	 * The row of the list whose field holds the entity (or identity) given, scrolled into view as
	 * a user would.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T row(ListView list, String field, String identity) {
		for (int position = 0; position < list.getCount(); position++) {
			list.setSelection(position);
			frame();
			for (int i = 0; i < list.getChildCount(); i++) {
				View child = list.getChildAt(i);
				Object value = fieldOrNull(child, field);
				String shown = value instanceof BaseInfo ? ((BaseInfo) value).getIdentity() : (String) value;
				if (identity.equals(shown)) {
					return (T) child;
				}
			}
		}
		throw new AssertionError("no row for " + identity);
	}

	private static Object fieldOrNull(Object owner, String name) {
		try {
			return AppHost.field(owner, name);
		} catch (AssertionError e) {
			return null;
		}
	}

	/** The identities the manager still tracks, with the list each is in. */
	public static List<String> list(String name) {
		return AppHost.field(DownloadManager.getInstance(), name);
	}

	/** The first item that matches. */
	public static <T> T find(List<T> items, Predicate<T> which) {
		for (T item : items) {
			if (which.test(item)) {
				return item;
			}
		}
		throw new AssertionError("none matches");
	}

	/** The body the server sends for a download address. */
	public static byte[] body(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
