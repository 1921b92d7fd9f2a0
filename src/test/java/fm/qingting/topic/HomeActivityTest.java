/*
 * Starts HomeActivity and checks that the content view exists, that the current controller is a
 * HomeController, and that its tab view's mSelectedIndex is 1.
 */
package fm.qingting.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.topic.componet.home.HomeController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startsPastTheWelcomeOnTheDiscoveryTab() {
		HomeActivity activity = AppHost.start();
		assertTrue(activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
		// ControllerManager's mCurrentController is the screen on top after start.
		Object top = AppHost.field(ControllerManager.getInstance(), "mCurrentController");
		assertTrue(top instanceof HomeController);
		Object tabs = AppHost.field(top, "mTabView");
		assertEquals(1, (int) AppHost.<Integer>field(tabs, "mSelectedIndex"));
	}
}
