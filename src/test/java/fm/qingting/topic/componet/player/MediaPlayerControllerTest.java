/*
 * Plays the third program of the first channel on the player screen and walks its controls. It
 * checks the program, channel and end-time labels, playing forward, pausing, seeking with the
 * progress bar, and next and previous. Positions are compared in whole seconds as the player
 * reports them, against a current-time label in mm:ss form.
 */
package fm.qingting.topic.componet.player;

import static fm.qingting.topic.Playback.play;
import static fm.qingting.topic.Playback.player;
import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtProgressBarWidget;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.Playback;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerTest {

	@Test
	public void aTappedProgramPlaysPausesSeeksAndSteps() {
		Object channel = AppHost.openFirstChannel();
		// Opening a channel plays its first program.
		untilPlaying("VirtualProgram+23566001");

		// Row 2 is the third program, 23566003; tapping its name opens the player screen.
		tap(Playback.row(AppHost.field(channel, "mInfoView"), "mListView", "mAdapter", 2), "mNameTv");
		Object screen = AppHost.top();
		assertTrue(screen instanceof MediaPlayerController);
		untilPlaying("VirtualProgram+23566003");
		int duration = player().getCurrentProgram().getDuration();
		assertEquals(duration, player().getDuration());

		Object profile = AppHost.field(screen, "mProfileView");
		Object controls = AppHost.field(screen, "mControllerView");
		assertEquals("晨光杂谈 第3期", AppHost.text(AppHost.field(profile, "mProgramNameTv")));
		assertEquals("晨光杂谈", AppHost.text(AppHost.field(controls, "mChannelNameTv")));
		assertEquals(TimeHelper.getDuration(duration), AppHost.text(AppHost.field(controls, "mEndTimeTv")));

		play(10);
		assertEquals("00:10", AppHost.text(AppHost.field(controls, "mCurrentTimeTv")));
		// After 10 seconds the remaining label is duration - 10 in the same format as the end
		// label.
		assertEquals(TimeHelper.getDuration(duration - 10), AppHost.text(AppHost.field(profile, "mReminderTimeTv")));

		tap(controls, "mStateIv");
		AppHost.idleUntil("the pause", () -> !player().isPlaying());
		play(5);
		// Five seconds passing while paused leave the position at 10.
		assertEquals(10, player().getCurrentPosition());

		QtProgressBarWidget bar = AppHost.field(controls, "mProgressBarView");
		assertEquals(duration, bar.getMax());
		// The bar's listener is called as a drag would call it, with 40; after resuming, 3 more
		// seconds give 00:43.
		AppHost.<QtProgressBarWidget.OnProgressChangeListener>field(bar, "mListener").onProgressChange(bar, 40);
		tap(controls, "mStateIv");
		untilPlaying("VirtualProgram+23566003");
		play(3);
		assertEquals("00:43", AppHost.text(AppHost.field(controls, "mCurrentTimeTv")));

		tap(controls, "mNextIv");
		untilPlaying("VirtualProgram+23566004");
		assertEquals("晨光杂谈 第4期", AppHost.text(AppHost.field(profile, "mProgramNameTv")));
		tap(controls, "mPreIv");
		untilPlaying("VirtualProgram+23566003");
		// The previous program starts again from 0, not from the 43 seconds reached before.
		assertEquals(0, player().getCurrentPosition());
	}
}
