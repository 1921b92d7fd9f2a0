/*
 * Checks that MediaCenter's speed test abandons an HLS host that does not answer and settles on
 * the local media server that AppHost starts.
 */
package fm.qingting.framework.media.center;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MediaCenterTest {

	@Test
	public void theSpeedTestMovesToTheFastestHostOfTheMediaCenterList() {
		AppHost.start();
		MediaCenter center = MediaCenter.getInstance();
		// The host in use answers nothing; the media-center list names the server stand-in.
		ReflectionHelpers.setField(center, "mVirtualHlsIp", "127.0.0.1:1");
		String server = "http://" + AppHost.SERVER.getHostPort();
		// Runs the main looper for up to 20 seconds until getVirtualHlsIp returns the server's
		// http address.
		AppHost.idleUntil("the switch to " + server, () -> server.equals(center.getVirtualHlsIp()));
	}
}
