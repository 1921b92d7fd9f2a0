/*
 * Checks that a channel's program list still fills from the database when its in-memory copy is
 * removed and the server fails, and that the failing refresh then leaves the rows in place.
 * programsOf waits until the screen's adapter has rows, so every count is read after loading has
 * begun to deliver.
 */
package fm.qingting.topic.componet.media.view;

import static org.junit.Assert.assertEquals;

import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.media.media.cache.MediaCache;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VirtualProgramListInfoViewTest {

	private static Adapter programsOf(Object screen) {
		Adapter programs = AppHost.field(AppHost.field(screen, "mInfoView"), "mAdapter");
		// Loading is asynchronous, so the adapter is returned only once it holds at least one row.
		AppHost.idleUntil("the program list", () -> programs.getCount() > 0);
		return programs;
	}

	@Test
	public void withTheListOnlyInTheDatabaseItShowsAndAFailingRefreshLeavesIt() {
		Object channel = AppHost.openFirstChannel();
		assertEquals(100, programsOf(channel).getCount());
		ControllerManager.getInstance().backController();

		// As after a restart: the list is no longer in memory, and the server answers 500.
		MediaCache.getInstance().removeBaseInfo("VirtualChannel+23566+VirtualProgram");
		AppHost.SERVER.setFailing(true);
		Object discovery = AppHost.field(AppHost.top(), "mDiscoveryView");
		android.view.ViewGroup topics = AppHost.field(discovery, "mTopicListView");
		topics.getChildAt(0).performClick();

		Adapter programs = programsOf(AppHost.top());
		assertEquals(100, programs.getCount());
		// Idling further lets the failing refresh finish; the count must still be 100, so a
		// failure does not clear rows already shown.
		AppHost.idle(2000);
		assertEquals(100, programs.getCount());
	}
}
