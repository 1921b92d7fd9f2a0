/*
 * Opens the first channel and taps the channel info in its header. The profile controller must
 * show the name, the outline and an avatar URL made of the test server's base URL and the
 * channel's image path. A tap on the outline must return to the same channel controller instance.
 */
package fm.qingting.topic.componet.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VirtualChannelProfileControllerTest {

	@Test
	public void aTapOnTheHeaderShowsTheProfileAndATapAnywhereGoesBack() {
		Object channel = AppHost.openFirstChannel();
		Object info = AppHost.field(channel, "mInfoView");
		View header = AppHost.field(AppHost.field(info, "mCoverView"), "mChannelInfo");
		header.performClick();

		VirtualChannelProfileController profile = (VirtualChannelProfileController) AppHost.top();
		assertEquals("晨光杂谈", AppHost.text(AppHost.field(profile, "mNameTv")));
		assertEquals("清晨的闲聊与小故事，每天一期。", AppHost.text(AppHost.field(profile, "mOutlineTv")));
		Object avatar = AppHost.field(AppHost.field(profile, "mAvatarIv"), "mImageView");
		// The avatar's widget holds its URL in mImageUrl.
		assertEquals(AppHost.SERVER.getBaseUrl() + "/images/channel/23566.png", AppHost.field(avatar, "mImageUrl"));

		View anywhere = AppHost.field(profile, "mOutlineTv");
		// The outline text is just one tap target; the test expects a tap there to close the
		// profile.
		anywhere.performClick();
		assertSame(channel, AppHost.top());
	}
}
