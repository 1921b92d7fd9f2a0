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
		play(10);
		QtProgressBarWidget progress = AppHost.field(mini, "mProgressBarPv");
		assertEquals(player().getDuration(), progress.getMax());
		assertEquals(10, progress.getProgress());

		tap(mini, "mPlayStateIv");
		AppHost.idleUntil("the pause", () -> !player().isPlaying());
		tap(mini, "mPlayStateIv");
		untilPlaying("VirtualProgram+23566001");
		assertEquals(10, player().getCurrentPosition());

		tap(mini, "mPlayNextIv");
		untilPlaying("VirtualProgram+23566002");
		assertEquals("晨光杂谈 第2期", AppHost.text(AppHost.field(mini, "mProgramNameTv")));

		tap(mini, "mPlayListIv");
		assertTrue(AppHost.top() instanceof MediaPlayListController);
		ControllerManager.getInstance().backController();
		tap(mini, "mProgramNameTv");
		assertTrue(AppHost.top() instanceof MediaPlayerController);
	}
}
