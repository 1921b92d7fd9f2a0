/*
 * Checks that the collect control in a channel's header and the collect icon on the player screen
 * stay in step. Each tap toggles CollectionCenter's state for the channel and both icons'
 * drawables. The 我的 tab's collection row must go from 暂无收藏 to 1个收藏电台. The image helper returns the
 * image of the first entry of a widget's mUIResource states, which is the drawable under test.
 */
package fm.qingting.topic.componet.media.view;

import static fm.qingting.topic.ScreenSteps.myRow;
import static fm.qingting.topic.ScreenSteps.tab;
import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.lang.reflect.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.mymedia.CollectionCenter;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.HomeActivity;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.componet.player.MediaPlayerController;

@RunWith(RobolectricTestRunner.class)
public class ChannelOperationViewTest {

	private static int image(QtWidget widget) {
		// Array.get reads the first entry without casting the field to a typed array.
		return AppHost.field(Array.get(AppHost.field(widget, "mUIResource"), 0), "image");
	}

	@Test
	public void collectFromTheHeaderOrThePlayerShowsOnBothIconsAndTheMyTab() {
		HomeActivity activity = AppHost.start();
		tab("mPersonalTab");
		assertEquals("暂无收藏", myRow("mCollectionView"));
		tab("mDiscoveryTab");
		ChannelOperationView operation = (ChannelOperationView) ScreenSteps.openChannel(0);
		String channel = AppHost.<VirtualChannelInfo>field(operation, "mChannel").getIdentity();
		OperatorItemView collect = AppHost.field(operation, "mCollectView");
		QtWidget logo = AppHost.field(collect, "mLogoIv");
		assertEquals(R.drawable.channel_logo_collection, image(logo));

		collect.performClick();
		assertTrue(CollectionCenter.hasCollection(channel));
		assertEquals(R.drawable.channel_logo_collected, image(logo));
		collect.performClick();
		assertFalse(CollectionCenter.hasCollection(channel));
		assertEquals(R.drawable.channel_logo_collection, image(logo));
		// Three taps leave the channel collected: on, off, on.
		collect.performClick();

		// The player's icon for the same channel follows, and the header's follows the player's.
		AppHost.idleUntil("the program list played", () -> PlayerAgent.getInstance().getCurrentProgram() != null);
		// After the player has a current program, a tap on the mini player's program name opens
		// the player screen.
		AppHost.<QtWidget>field(AppHost.field(top(), "mMiniPlayerView"), "mProgramNameTv").performClick();
		assertTrue(top() instanceof MediaPlayerController);
		QtWidget playerCollect = AppHost.field(AppHost.field(top(), "mControllerView"), "mCollectionIv");
		// The player's icon starts collected because the header's last tap collected the channel.
		assertEquals(R.drawable.player_logo_collected, image(playerCollect));
		playerCollect.performClick();
		assertFalse(CollectionCenter.hasCollection(channel));
		assertEquals(R.drawable.player_logo_collection, image(playerCollect));
		// Uncollecting from the player also resets the header's logo.
		assertEquals(R.drawable.channel_logo_collection, image(logo));
		playerCollect.performClick();
		assertEquals(R.drawable.player_logo_collected, image(playerCollect));
		assertEquals(R.drawable.channel_logo_collected, image(logo));

		// Two back presses close the player screen, then the channel screen, returning to home;
		// the event argument is null.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		tab("mPersonalTab");
		assertEquals("1个收藏电台", myRow("mCollectionView"));
	}
}
