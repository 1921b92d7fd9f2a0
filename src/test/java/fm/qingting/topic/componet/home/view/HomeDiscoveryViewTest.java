/*
 * Starts the app and waits for the discovery adapter to fill. It checks that the adapter holds 20
 * entries led by VirtualChannel+23566. It checks that the first drawn row's background widget uses
 * that channel's navigation drawable as its first state image. A tap on the row must push a
 * VirtualProgramListController.
 */
package fm.qingting.topic.componet.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.componet.media.VirtualProgramListController;

@RunWith(RobolectricTestRunner.class)
public class HomeDiscoveryViewTest {

	@Test
	public void listsTheTopicChannelsWithTheirImagesAndATapOpensOne() {
		AppHost.start();
		HomeDiscoveryView discovery = AppHost.field(AppHost.top(), "mDiscoveryView");
		Adapter topics = AppHost.field(discovery, "mAdapter");
		// The adapter is empty right after start, so the test idles until it has rows.
		AppHost.idleUntil("the discovery list", () -> topics.getCount() > 0);
		assertEquals(20, topics.getCount());
		assertEquals("VirtualChannel+23566", topics.getItem(0));

		ListView list = AppHost.field(discovery, "mTopicListView");
		TopicItemListView row = (TopicItemListView) list.getChildAt(0);
		Object[] states = AppHost.field(AppHost.field(row, "mBackgroundIv"), "mUIResource");
		// The first entry of mUIResource is the state whose image is compared.
		assertEquals(R.drawable.virtualchannel_navigation_23566, (int) AppHost.<Integer>field(states[0], "image"));

		row.performClick();
		assertTrue(AppHost.top() instanceof VirtualProgramListController);
	}
}
