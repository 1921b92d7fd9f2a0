/*
 * Opens the first channel and waits for its program adapter to hold the first page of 100
 * programs. It checks the title, the header's outline and avatar URL, and the first program row's
 * name, duration and file size. It then reports a scroll to the end of the list, which must make
 * the list load the next page and bring the count to 105.
 */
package fm.qingting.topic.componet.media;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.stub.server.MediaServer;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VirtualProgramListControllerTest {

	@Test
	public void showsTheChannelAndItsProgramsAndLoadsTheNextPage() {
		VirtualProgramListController screen = (VirtualProgramListController) AppHost.openFirstChannel();
		Object info = AppHost.field(screen, "mInfoView");
		Adapter programs = AppHost.field(info, "mAdapter");
		AppHost.idleUntil("the program list", () -> programs.getCount() > 0);
		assertEquals(100, programs.getCount());

		assertEquals("晨光杂谈", AppHost.text(AppHost.field(AppHost.field(screen, "mTopBarView"), "mTitleTv")));
		Object header = AppHost.field(AppHost.field(info, "mCoverView"), "mChannelInfo");
		assertEquals("清晨的闲聊与小故事，每天一期。", AppHost.text(AppHost.field(header, "mOutlineTv")));
		assertEquals(AppHost.SERVER.getBaseUrl() + "/images/channel/23566.png",
				AppHost.field(AppHost.field(header, "mAvatarNv"), "mImageUrl"));

		QtListView list = AppHost.field(info, "mListView");
		// Laid out below the list's two headers, the empty one under the cover and the title.
		Object row = list.getChildAt(2);
		// Index 2 skips the list's two header views.
		assertEquals("晨光杂谈 第1期", AppHost.text(AppHost.field(row, "mNameTv")));
		assertEquals("时长：01:37", AppHost.text(AppHost.field(row, "mDurationTv")));
		// 01:37 is 97 seconds, so the expected size is 97 times the server's bytes per second,
		// formatted by StringHelper.getFileSize.
		assertEquals(StringHelper.getFileSize(97 * MediaServer.BYTES_PER_SECOND),
				AppHost.text(AppHost.field(row, "mFileSizeTv")));

		// Scrolled to the end of a full page: the list asks for the next one.
		list.onScroll(list, 90, 15, 105);
		// The scroll before this line reports first visible 90 and 15 visible out of 105 items, so
		// the last item is in view. The idle state then triggers the request for the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.idleUntil("the second page", () -> programs.getCount() > 100);
		// The second page adds 5 programs to the first 100.
		assertEquals(105, programs.getCount());
	}
}
