package fm.qingting.topic.componet.setting;

import static fm.qingting.topic.ScreenSteps.tab;
import static fm.qingting.topic.ScreenSteps.tapMyRow;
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
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.HomeActivity;
import fm.qingting.topic.config.SettingConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingListControllerTest {

	private static QtWidget autoPlaySwitch(Object settings) {
		return AppHost.field(AppHost.field(settings, "mAutoItemView"), "mSwitcherSv");
	}

	/** Taps the 自动播放 switch where it is drawn. */
	private static void tapAutoPlay(Object settings) {
		Rect bound = AppHost.field(autoPlaySwitch(settings), "mBound");
		touchAutoPlay(settings, bound.centerX(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
	}

	/** Sends the 自动播放 row these touch actions at x, on the switch's middle line. */
	private static void touchAutoPlay(Object settings, int x, int... actions) {
		View row = AppHost.field(settings, "mAutoItemView");
		Rect bound = AppHost.field(autoPlaySwitch(settings), "mBound");
		long now = SystemClock.uptimeMillis();
		for (int action : actions) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, bound.centerY(), 0);
			row.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static boolean autoPlayOn(Object settings) {
		return AppHost.<Boolean>field(autoPlaySwitch(settings), "mIsSwitcherOn");
	}

	/** Lets the switch's thumb animation run to its end. */
	private static void animate(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens 音质设置 and waits for its three rows. */
	private static ListView openAudio(Object settings) {
		AppHost.<View>field(settings, "mAudioItemView").performClick();
		ListView list = AppHost.field(top(), "mListView");
		AppHost.idleUntil("the quality rows", () -> list.getChildCount() == 3);
		return list;
	}

	private static boolean checked(View row) {
		return AppHost.field(AppHost.field(row, "mCheckCv"), "mChecked");
	}

	/** Forgets the settings held in memory, as a new process would, so the next read loads them. */
	private static void forgetSettings() throws Exception {
		Field held = SettingConfig.class.getDeclaredField("mSettingValueList");
		held.setAccessible(true);
		held.set(null, null);
	}

	@Test
	public void autoPlayAndAudioQualityAreShownAgainAfterARestart() throws Exception {
		HomeActivity activity = AppHost.start();
		tab("mPersonalTab");
		tapMyRow("mSettingView");
		Object settings = top();
		assertTrue(settings instanceof SettingListController);
		AppHost.idleUntil("the settings laid out", () -> autoPlaySwitch(settings).getWidth() > 0);
		animate(500);
		assertTrue(autoPlayOn(settings));
		Rect bound = AppHost.field(autoPlaySwitch(settings), "mBound");
		// A press the system cancels, as when a parent takes the gesture, leaves the switch on.
		touchAutoPlay(settings, bound.centerX(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
		animate(500);
		assertTrue(autoPlayOn(settings));
		// A second tap while the thumb is still on its way turns the switch back on, to its end.
		tapAutoPlay(settings);
		tapAutoPlay(settings);
		animate(500);
		assertTrue(autoPlayOn(settings));
		assertEquals(1f, AppHost.<Float>field(autoPlaySwitch(settings), "mOffsetFactor"), 0f);
		// A drag off the switch leaves it on; the tap after it still turns it off.
		touchAutoPlay(settings, bound.centerX(), MotionEvent.ACTION_DOWN);
		touchAutoPlay(settings, bound.centerX() + 5, MotionEvent.ACTION_MOVE);
		touchAutoPlay(settings, bound.right + 40, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		animate(500);
		assertTrue(autoPlayOn(settings));
		// The stored row is replaced only by a newer time (ms); a user's tap comes later than the
		// screen's first read, which stored the defaults.
		Thread.sleep(2);
		tapAutoPlay(settings);
		assertFalse(autoPlayOn(settings));

		ListView audio = openAudio(settings);
		assertTrue(checked(audio.getChildAt(0)));
		Thread.sleep(2);
		audio.getChildAt(2).performClick();
		assertEquals(SettingConfig.VALUE_AUDIO_QUALITY_HD, SettingConfig.getAudioQuality());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);

		forgetSettings();
		tapMyRow("mSettingView");
		Object again = top();
		assertFalse(AppHost.<Boolean>field(autoPlaySwitch(again), "mIsSwitcherOn"));
		audio = openAudio(again);
		assertFalse(checked(audio.getChildAt(0)));
		assertTrue(checked(audio.getChildAt(2)));
	}
}
