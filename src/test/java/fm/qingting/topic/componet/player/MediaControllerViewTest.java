/*
 * Checks the player's download icon. With nothing played it queues nothing. On the player screen
 * it downloads the playing program, then reports it as already downloaded on a second tap. Once
 * the player screen is left, its control view stops updating: the current-time text read before
 * leaving is unchanged after more playback.
 */
package fm.qingting.topic.componet.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.HomeActivity;
import fm.qingting.topic.Playback;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerViewTest {

	@Test
	public void thePlayersDownloadIconDownloadsTheProgramPlaying() {
		HomeActivity activity = AppHost.start();
		// Before anything has been played the icon has nothing to download.
		DownloadSteps.click(AppHost.field(new MediaControllerView(activity), "mDownloadIv"));
		assertEquals(0, DownloadManager.getInstance().getProgramCount());

		View row = DownloadSteps.row(DownloadSteps.programList(DownloadSteps.openChannel(26350)), "mProgram", "VirtualProgram+26350002");
		ProgramInfo program = AppHost.field(row, "mProgram");
		// Tapping the row's name opens the player screen for that program.
		DownloadSteps.click(AppHost.field(row, "mNameTv"));
		MediaPlayerController player = (MediaPlayerController) AppHost.top();
		QtWidget download = AppHost.field(AppHost.field(player, "mControllerView"), "mDownloadIv");

		DownloadSteps.click(download);
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		// The manager's program count reaching zero is taken as the download having ended.
		AppHost.idleUntil("the download", () -> DownloadManager.getInstance().getProgramCount() == 0);
		assertEquals(DownloadState.DOWNLOADED, program.getDownloadState());
		assertTrue(new File(program.getDownloadFileName()).isFile());
		// A second tap on a downloaded program shows a different toast.
		DownloadSteps.click(download);
		assertEquals("已经下载", ShadowToast.getTextOfLatestToast());

		// Once the player is left, its controls no longer follow the program playing on.
		Playback.untilPlaying(program.getIdentity());
		// The widget is captured while the player is shown so it can still be read after the
		// screen is gone.
		QtTextWidget time = AppHost.field(AppHost.field(player, "mControllerView"), "mCurrentTimeTv");
		DownloadSteps.back();
		String shown = time.getText();
		// Playback advances three more while the screen is closed; the player is playing, yet the
		// old text stays as it was.
		Playback.play(3);
		assertTrue(Playback.player().isPlaying());
		assertEquals(shown, time.getText());
	}
}
