/*
 * Opens the player from the mini player and checks its timer. The countdown button starts
 * invisible. A cancelled touch on the top bar's timer icon opens no popup, while a click does.
 * Choosing 20 minutes shows the countdown, and after 20 minutes of main-looper time the timer
 * ends, playback stops and the countdown hides. The player is then left, and its header no longer
 * follows a new program or a new timer.
 */
package fm.qingting.topic.componet.player;

import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.mymedia.TimingCenter;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.HomeActivity;
import fm.qingting.topic.Playback;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.componet.popup.PopupManager;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerProfileViewTest {

	@Test
	public void thePlayersTimerIconStartsACountdownThatEndsAtTheDeadline() {
		HomeActivity activity = AppHost.start();
		ScreenSteps.openChannel(0);
		Playback.untilPlaying("VirtualProgram+23566001");
		AppHost.<QtWidget>field(AppHost.field(top(), "mMiniPlayerView"), "mProgramNameTv").performClick();
		MediaPlayerController player = (MediaPlayerController) top();
		QtButtonWidget countdown = AppHost.field(AppHost.field(player, "mProfileView"), "mTimeOffBv");
		assertEquals(View.INVISIBLE, countdown.getVisiblity());

		View topBar = AppHost.field(player, "mTopBarView");
		QtWidget timeOff = AppHost.field(topBar, "mTimeOffIv");
		// A press the system cancels, as when a parent takes the gesture, opens nothing.
		AppHost.idleUntil("the player laid out", () -> timeOff.getWidth() > 0);
		Rect bound = AppHost.field(timeOff, "mBound");
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL }) {
			// Both events share one time and the icon's center; ACTION_CANCEL in place of
			// ACTION_UP ends the gesture without a click.
			MotionEvent event = MotionEvent.obtain(now, now, action, bound.centerX(), bound.centerY(), 0);
			topBar.dispatchTouchEvent(event);
			// Each obtained event is recycled once dispatched.
			event.recycle();
		}
		assertFalse(PopupManager.hasPopup());
		timeOff.performClick();
		assertTrue(PopupManager.hasPopup());
		AppHost.<View>field(AppHost.field(AppHost.field(top(), "mPopupView"), "mContentView"), "mTime20").performClick();
		assertEquals(player, top());
		// Running pending main-looper work lets the countdown display update after the choice.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, countdown.getVisiblity());
		// Whole seconds left by the wall clock: 20:00, or 19:59 once a millisecond has passed.
		assertTrue(countdown.getText().equals("20:00") || countdown.getText().equals("19:59"));

		// Idling the main looper for the full 20 minutes carries the timer to its deadline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		assertFalse(TimingCenter.hasTimeOff());
		assertFalse(PlayerAgent.getInstance().isPlaying());
		assertEquals(View.INVISIBLE, countdown.getVisiblity());

		// Once the player is left, its header no longer follows the program or a new timer.
		QtTextWidget remaining = AppHost.field(AppHost.field(player, "mProfileView"), "mReminderTimeTv");
		String shown = remaining.getText();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PlayerAgent.getInstance().play();
		Playback.untilPlaying(PlayerAgent.getInstance().getCurrentProgramIdentity());
		// A 600-second timer and 3 seconds of play after leaving: neither reaches the old header,
		// whose text and countdown visibility stay as they were.
		TimingCenter.startTimeOff(600);
		Playback.play(3);
		assertEquals(shown, remaining.getText());
		assertEquals(View.INVISIBLE, countdown.getVisiblity());
	}
}
