/*
 * Plays channel 26350 through the app's player and checks how it moves on. After a program
 * finishes, the next program that can play follows, skipping one marked downloaded that has no
 * file. Without a network, a tap on next leaves the failed program selected and shows a toast. A
 * play list of unknown programs must return within five seconds and change nothing. A url asked
 * for while a program start is queued on mStartPlayHandler must win once that handler runs.
 */
package fm.qingting.framework.media.player;

import static fm.qingting.topic.Playback.nativePlayer;
import static fm.qingting.topic.Playback.play;
import static fm.qingting.topic.Playback.player;
import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.helper.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerAgentTest {

	@Test
	public void aFinishedOrFailedProgramIsFollowedByTheNextOneWhileANetworkIsUp() throws Exception {
		AppHost.start();
		Object discovery = AppHost.field(AppHost.top(), "mDiscoveryView");
		Adapter topics = AppHost.field(discovery, "mAdapter");
		AppHost.idleUntil("the discovery list", () -> topics.getCount() > 1);
		// 午后书页: three programs of 95, 80 and 110 seconds.
		AppHost.<ViewGroup>field(discovery, "mTopicListView").getChildAt(1).performClick();
		untilPlaying("VirtualProgram+26350001");
		// A downloaded program whose file is gone can't be opened.
		MediaHelper.getProgram("VirtualProgram+26350002").setDownloadState(DownloadManager.DownloadState.DOWNLOADED);

		// 95 seconds is the first program's full length, so it ends here.
		play(95);
		untilPlaying("VirtualProgram+26350003");
		// When the third program ends, playback wraps round to the first.
		play(110);
		untilPlaying("VirtualProgram+26350001");

		// Without a network a failed program stays selected, and the user is told.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no active network from here on.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tap(AppHost.field(AppHost.top(), "mMiniPlayerView"), "mPlayNextIv");
		AppHost.idleUntil("the error", () -> ShadowToast.getLatestToast() != null);
		assertEquals("看官，无可用网络，请链接网络。", ShadowToast.getTextOfLatestToast());
		// Next reaches 26350002, whose file is missing; with no network the player stays on it
		// instead of moving on.
		assertEquals("VirtualProgram+26350002", player().getCurrentProgramIdentity());

		// A list of programs the server doesn't know: the call returns, starting nothing.
		String source = nativePlayer().getDataSource();
		// Runs on a daemon thread with a five-second join, so a call that blocks fails the test
		// instead of hanging it.
		Thread setList = new Thread(() -> player().setPlayList(
				new ArrayList<String>(Arrays.asList("VirtualProgram+1", "VirtualProgram+2"))));
		setList.setDaemon(true);
		setList.start();
		setList.join(5000);
		assertFalse(setList.isAlive());
		// The native player's source is unchanged, so nothing new started.
		assertEquals(source, nativePlayer().getDataSource());

		// A url asked for while a program's start still waits on the start_play thread: the url plays.
		Handler starter = AppHost.field(player(), "mStartPlayHandler");
		CountDownLatch hold = new CountDownLatch(1);
		// Blocks the start-play thread until the latch opens, so the program start requested next
		// has to wait behind it.
		starter.post(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		player().play(MediaHelper.getProgram("VirtualProgram+26350001"));
		String url = MediaHelper.getProgram("VirtualProgram+26350003").getPlayUrl();
		// Asked for while that program start is still pending.
		player().play(url);
		hold.countDown();
		// Once the handler is released, the url must be the player's source and must be playing;
		// the earlier program start must not replace it.
		AppHost.idleUntil(url + " playing", () -> url.equals(nativePlayer().getDataSource()) && player().isPlaying());
	}
}
