/*
 * Drives the mini player on a channel screen through a whole session: it shows the program that is
 * playing, its progress bar follows the player, and each button pauses, resumes, skips or opens a
 * screen. At the end it checks that the view stops following the player once its screen is closed.
 */
package fm.qingting.framework.base.view.wrapper;

import static fm.qingting.topic.Playback.play;
import static fm.qingting.topic.Playback.player;
import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtProgressBarWidget;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.componet.player.MediaPlayListController;
import fm.qingting.topic.componet.player.MediaPlayerController;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerViewTest {

	@Test
	public void showsWhatPlaysAndItsButtonsAct() {
		Object channel = AppHost.openFirstChannel();
		untilPlaying("VirtualProgram+23566001");
		MiniPlayerView mini = AppHost.field(channel, "mMiniPlayerView");
		assertEquals("晨光杂谈 第1期", AppHost.text(AppHost.field(mini, "mProgramNameTv")));
		// After playing to position 10 the bar's maximum is the duration, and its progress is that
		// same position.
		play(10);
		QtProgressBarWidget progress = AppHost.field(mini, "mProgressBarPv");
		assertEquals(player().getDuration(), progress.getMax());
		assertEquals(10, progress.getProgress());

		tap(mini, "mPlayStateIv");
		AppHost.idleUntil("the pause", () -> !player().isPlaying());
		tap(mini, "mPlayStateIv");
		untilPlaying("VirtualProgram+23566001");
		// Pausing and then resuming keeps the position rather than starting over.
		assertEquals(10, player().getCurrentPosition());

		// What the play icon shows while the next program is being prepared.
		Object[] states = AppHost.field(AppHost.field(mini, "mPlayStateIv"), "mUIResource");
		// A one-element array, because the listener lambda can only capture an effectively final
		// local and needs somewhere to write the value it reads.
		int[] shownWhilePreparing = {0};
		player().setOnPreparingListener(() -> shownWhilePreparing[0] = AppHost.<Integer>field(states[0], "image"));
		tap(mini, "mPlayNextIv");
		untilPlaying("VirtualProgram+23566002");
		assertEquals(R.drawable.mini_player_logo_refresh, shownWhilePreparing[0]);
		assertEquals("晨光杂谈 第2期", AppHost.text(AppHost.field(mini, "mProgramNameTv")));

		tap(mini, "mPlayListIv");
		assertTrue(AppHost.top() instanceof MediaPlayListController);
		ControllerManager.getInstance().backController();
		tap(mini, "mProgramNameTv");
		assertTrue(AppHost.top() instanceof MediaPlayerController);

		// Once the channel screen is closed its mini player no longer follows the player.
		ControllerManager.getInstance().backController();
		ControllerManager.getInstance().backController();
		// Two backs close the play list screen's successor and then the channel screen itself.
		int progressAtClose = progress.getProgress();
		play(5);
		assertEquals(progressAtClose, progress.getProgress());
		// Next is tapped on the discovery screen's own mini player; the closed channel's view
		// still shows the second program, which proves it is detached.
		tap(AppHost.field(AppHost.field(AppHost.top(), "mDiscoveryView"), "mPlayer"), "mPlayNextIv");
		untilPlaying("VirtualProgram+23566003");
		assertEquals("晨光杂谈 第2期", AppHost.text(AppHost.field(mini, "mProgramNameTv")));
	}
}
