/*
 * Checks the timer shutdown row on the personal tab. Choosing ten minutes in its popup starts
 * TimingCenter, and the row counts down in mm:ss until it clears at the deadline. The popup's
 * title switch starts a 30-minute timer and stops it again. Time moves only by idling the main
 * looper, and the switch is hit with DOWN and UP events at its drawn center so its own touch
 * handling runs.
 */
package fm.qingting.topic.componet.popup.view;

import static fm.qingting.topic.ScreenSteps.tab;
import static fm.qingting.topic.ScreenSteps.tapMyRow;
import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.mymedia.TimingCenter;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.componet.popup.PopupManager;

@RunWith(RobolectricTestRunner.class)
public class TimeOffPopupViewTest {

	private static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static int seconds(String shown) {
		// Parses mm:ss from fixed positions, for example 09:59 gives 9 * 60 + 59 = 599; it needs
		// two-digit minutes and a separator at index 2, and an empty row makes substring throw.
		return Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3));
	}

	private static TimeOffPopupView openPopup() {
		tapMyRow("mTimerShutdownView");
		assertTrue(PopupManager.hasPopup());
		// The popup content is read from the top screen after the row tap has opened it.
		return AppHost.field(AppHost.field(top(), "mPopupView"), "mContentView");
	}

	/** Taps the title row's switch where it is drawn. */
	private static void tapSwitch(TimeOffPopupView popup) {
		View title = AppHost.field(popup, "mTitleView");
		QtWidget switcher = AppHost.field(title, "mSwitcherSv");
		android.graphics.Rect bound = AppHost.field(switcher, "mBound");
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, bound.centerX(), bound.centerY(), 0);
			title.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void theMyRowCountsDownToTheChosenDeadlineAndTheSwitchStartsAndStops() {
		AppHost.start();
		tab("mPersonalTab");
		QtTextWidget row = AppHost.field(AppHost.field(AppHost.field(top(), "mMyView"), "mTimerShutdownView"), "mInfoTv");
		assertEquals("", row.getText());

		TimeOffPopupView popup = openPopup();
		AppHost.<View>field(popup, "mTime10").performClick();
		// Choosing a time closes the popup at once.
		assertFalse(PopupManager.hasPopup());
		assertTrue(TimingCenter.hasTimeOff());
		// A zero-length idle runs work already due, so the row shows the new time.
		idle(0);
		// The row counts whole seconds left by the wall clock, so a ten-minute timer shows 10:00 or,
		// once a millisecond has passed, 09:59.
		int left = seconds(row.getText());
		assertTrue(left == 600 || left == 599);
		idle(60);
		assertEquals(left - 60, seconds(row.getText()));
		// Either 600 or 599 seconds were left and 60 have passed, so 540 more reach or pass the
		// deadline.
		idle(540); // the deadline
		assertFalse(TimingCenter.hasTimeOff());
		assertEquals("", row.getText());

		popup = openPopup();
		idle(1);
		tapSwitch(popup); // on: 30 minutes
		assertTrue(TimingCenter.hasTimeOff());
		idle(0);
		left = seconds(row.getText());
		assertTrue(left == 1800 || left == 1799);
		tapSwitch(popup); // off
		assertFalse(TimingCenter.hasTimeOff());
		// One more second of idle lets the row clear after the timer stops.
		idle(1);
		assertEquals("", row.getText());
	}
}
