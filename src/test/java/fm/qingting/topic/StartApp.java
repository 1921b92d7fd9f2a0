package fm.qingting.topic;

import java.io.File;

import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fm.qingting.framework.base.controller.ControllerManager;

/**
 * The start command (README): runs the app in its host, Robolectric, and writes the screen to
 * target/start.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HomeActivity activity = AppHost.start();
		Object home = AppHost.field(ControllerManager.getInstance(), "mCurrentController");
		Adapter topics = AppHost.field(AppHost.field(home, "mDiscoveryView"), "mAdapter");
		AppHost.idleUntil("the discovery list", () -> topics.getCount() > 0);
		AppHost.screenshot(activity, new File("target/start.png"));
		System.out.println("The app's screen: " + new File("target/start.png").getAbsolutePath());
	}
}
