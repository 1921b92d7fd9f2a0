package fm.qingting.topic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import fm.qingting.framework.base.app.MyApplication;

/**
 * The host's side of MyApplication.onTerminate: Robolectric ends every test with it, and the app's
 * System.exit would end the whole test run, so the exit is only recorded.
 */
@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {

	public static boolean sTerminated;

	@Implementation
	public void onTerminate() {
		sTerminated = true;
	}
}
