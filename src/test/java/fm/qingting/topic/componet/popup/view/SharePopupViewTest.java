/*
 * Follows three ways of sharing. From a channel header, the popup offers two platforms, and the
 * second starts an ACTION_SEND intent with the channel name as subject and the name plus a share
 * address as text; cancel then closes the popup. From the player, the shared item is the program
 * now playing after a step to the next one, not the channel shown before. From a program-share
 * menu item, the share becomes the program set on MyApplication.
 */
package fm.qingting.topic.componet.popup.view;

import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.Playback;
import fm.qingting.topic.HomeActivity;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.componet.media.VirtualProgramListController;
import fm.qingting.topic.componet.player.MediaPlayerController;
import fm.qingting.topic.componet.popup.PopupManager;
import fm.qingting.topic.config.PopupConfig;
import fm.qingting.topic.helper.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class SharePopupViewTest {

	@Test
	public void shareFromTheChannelHeaderHandsTheChannelToTheChosenPlatform() {
		HomeActivity activity = AppHost.start();
		View operation = ScreenSteps.openChannel(1);
		VirtualChannelInfo channel = AppHost.field(operation, "mChannel");
		AppHost.<View>field(operation, "mShareView").performClick();

		assertTrue(PopupManager.hasPopup());
		SharePopupView popup = AppHost.field(AppHost.field(top(), "mPopupView"), "mContentView");
		GridView grid = AppHost.field(popup, "mGridView");
		// Exactly two cells are expected, and the grid is read only after both exist.
		AppHost.idleUntil("the share grid", () -> grid.getChildCount() == 2);
		assertEquals("QQ空间", AppHost.<QtTextWidget>field(grid.getChildAt(0), "mNameTv").getText());
		assertEquals("QQ好友", AppHost.<QtTextWidget>field(grid.getChildAt(1), "mNameTv").getText());

		grid.getChildAt(1).performClick();
		// Robolectric records started activities, so the intent the tap handed out can be read
		// back.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mobileqq", sent.getPackage());
		assertEquals(channel.getName(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the channel name, a space, then a share address ending in the channel id.
		assertEquals(channel.getName() + " http://media.example/share/VirtualChannel/" + channel.getId(),
				sent.getStringExtra(Intent.EXTRA_TEXT));

		// Cancel closes the popup and leaves the channel's program list on top.
		AppHost.<View>field(popup, "mCancelView").performClick();
		assertFalse(PopupManager.hasPopup());
		assertTrue(top() instanceof VirtualProgramListController);

		// The player shares the program playing, not what was last handed to a screen (the channel).
		AppHost.idleUntil("the program list played", () -> PlayerAgent.getInstance().getCurrentProgram() != null);
		AppHost.<QtWidget>field(AppHost.field(top(), "mMiniPlayerView"), "mProgramNameTv").performClick();
		assertTrue(top() instanceof MediaPlayerController);
		// Stepping to the next program makes the playing program differ from the one first played,
		// so the share must follow the change.
		AppHost.<QtWidget>field(AppHost.field(top(), "mControllerView"), "mNextIv").performClick();
		Playback.untilPlaying("VirtualProgram+26350002");
		AppHost.<QtWidget>field(AppHost.field(top(), "mControllerView"), "mSharedIv").performClick();
		popup = AppHost.field(AppHost.field(top(), "mPopupView"), "mContentView");
		GridView playerGrid = AppHost.field(popup, "mGridView");
		AppHost.idleUntil("the share grid", () -> playerGrid.getChildCount() == 2);
		playerGrid.getChildAt(0).performClick();
		// The current program is read after the tap to tie the intent's subject and text to
		// 26350002.
		ProgramInfo program = PlayerAgent.getInstance().getCurrentProgram();
		assertEquals("VirtualProgram+26350002", program.getIdentity());
		sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.qzone", sent.getPackage());
		assertEquals(program.getName(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(program.getName() + " " + program.getShareUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));

		// A menu's 分享节目 shares the program handed to the menu.
		ProgramInfo first = MediaHelper.getProgram("VirtualProgram+26350001");
		// The menu item shares the program MyApplication holds, so it is set first.
		MyApplication.getInstance().setProgram(first);
		PopupItemView item = new PopupItemView(activity);
		// Configured by PopupConfig.PROGRAM_SHARE alone, the item's click must open a popup with
		// first as the share.
		item.update(null, PopupConfig.PROGRAM_SHARE);
		item.performClick();
		assertTrue(PopupManager.hasPopup());
		assertEquals(first, MyApplication.getInstance().getShare());
	}
}
