package fm.qingting.topic.componet.setting;

import static fm.qingting.topic.ScreenSteps.tab;
import static fm.qingting.topic.ScreenSteps.tapMyRow;
import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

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
		View row = AppHost.field(settings, "mAutoItemView");
		Rect bound = AppHost.field(autoPlaySwitch(settings), "mBound");
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, bound.centerX(), bound.centerY(), 0);
			row.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Opens 音质设置 and waits for its three rows. */
	private static ListView openAudio(Object settings) {
		AppHost.<View>field(settings, "mAudoItemView").performClick();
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
		assertTrue(AppHost.<Boolean>field(autoPlaySwitch(settings), "mIsSwitcherOn"));
		// The stored row is replaced only by a newer time (ms); a user's tap comes later than the
		// screen's first read, which stored the defaults.
		Thread.sleep(2);
		tapAutoPlay(settings);
		assertFalse(AppHost.<Boolean>field(autoPlaySwitch(settings), "mIsSwitcherOn"));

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
