/*
 * Drives HomeActivity's back key through each layer on screen in one test: a channel's share
 * popup, the channel screen, the leave alert, and finally the alert's two choices. The test opens
 * the first discovery channel and its share popup. Each back press then acts on whatever the step
 * before it left on top, so moving a step changes which layer the next press closes. The back
 * helper sends a BACK key-down. The alertButton helper finds a button of the shown alert by its
 * label.
 */
package fm.qingting.topic;

import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.topic.componet.popup.AlertBuilder;
import fm.qingting.topic.componet.popup.AlertController;
import fm.qingting.topic.componet.popup.PopupManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityBackKeyTest {

	private static void back(HomeActivity activity) {
		// Asserting the true return makes an unhandled back press fail at this step rather than at
		// a later check.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/** The shown alert's button with this name. */
	private static QtButtonWidget alertButton(String name) {
		assertTrue(top() instanceof AlertController);
		// The alert's own view is the first child of the controller's mRootView; its title must
		// read 提醒 before any button is searched.
		View alert = ((ViewGroup) AppHost.field(top(), "mRootView")).getChildAt(0);
		assertEquals("提醒", AppHost.<QtTextWidget>field(AppHost.field(alert, "mTitleView"), "mTitleTw").getText());
		List<QtButtonWidget> buttons = AppHost.field(AppHost.field(alert, "mButtonView"), "mButtons");
		for (QtButtonWidget button : buttons) {
			if (button.getText().equals(name)) {
				return button;
			}
		}
		// Thrown when no button text matches the name exactly, so a renamed label fails here.
		throw new AssertionError("no button " + name);
	}

	@Test
	public void backClosesThePopupThenTheScreenThenAsksBeforeLeaving() {
		HomeActivity activity = AppHost.start();
		Object home = top();
		View operation = ScreenSteps.openChannel(0);
		Object channel = top();
		AppHost.<View>field(operation, "mShareView").performClick();
		// The first press closes only the popup; the channel screen stays on top.
		back(activity);
		assertFalse(PopupManager.hasPopup());
		assertSame(channel, top());
		back(activity);
		assertSame(home, top());

		// Back on the home screen shows the leave alert instead of leaving.
		back(activity);
		assertTrue(AlertBuilder.hasAlert());
		// Back while the alert is shown dismisses it and keeps home on top.
		back(activity);
		assertFalse(AlertBuilder.hasAlert());
		assertSame(home, top());

		back(activity);
		alertButton("后台播放").performClick();
		assertFalse(AlertBuilder.hasAlert());
		// 后台播放 moves the task to the back without terminating the application.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(ShadowMyApplication.sTerminated);

		back(activity);
		alertButton("退出").performClick();
		assertTrue(ShadowMyApplication.sTerminated);
	}
}
