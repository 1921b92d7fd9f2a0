/*
 * Drives a SwitchView inside the started app. With no data, a tap leaves HomeController on top.
 * With two channels taken from the discovery list, selecting ViewPager page 1 must move the nested
 * indicator to 1, and a tap must open a VirtualProgramListController for the channel on that page.
 * All state is read from private fields through AppHost.field.
 */
package fm.qingting.framework.base.view.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.Adapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.topic.AppHost;
import fm.qingting.topic.componet.home.HomeController;
import fm.qingting.topic.componet.media.VirtualProgramListController;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

	@Test
	public void aTapOpensThePageSwipedToAndAnEmptyListIgnoresIt() {
		SwitchView view = new SwitchView(AppHost.start());
		Adapter topics = AppHost.field(AppHost.field(AppHost.top(), "mDiscoveryView"), "mAdapter");
		// The first two discovery items become the channels, so the list must hold more than one.
		AppHost.idleUntil("the discovery list", () -> topics.getCount() > 1);

		// An empty list gives the tap nothing to open.
		view.setData(new ArrayList<String>());
		view.performClick();
		assertTrue(AppHost.top() instanceof HomeController);

		ArrayList<String> channels = new ArrayList<String>();
		channels.add((String) topics.getItem(0));
		channels.add((String) topics.getItem(1));
		view.setData(channels);
		// A swipe ends by selecting the page it moved to.
		AppHost.<ViewPager>field(view, "mViewPager").setCurrentItem(1);
		// The indicator inside mIndicatorAv must follow the ViewPager's selection to index 1.
		assertEquals(1, AppHost.<Integer>field(AppHost.field(AppHost.field(view, "mIndicatorAv"), "mIndicatorAv"), "mCurrentIndicator").intValue());
		view.performClick();
		assertTrue(AppHost.top() instanceof VirtualProgramListController);
		// The opened screen carries the second channel, which shows the tap used the current page
		// and not the first.
		assertEquals(channels.get(1), AppHost.field(AppHost.top(), "mChannelIdentity"));
	}
}
