/*
 * Opens the play list from the first channel's mini player and checks its title count, the first
 * row's name and the playing mark. Row 0 is marked while the first program plays; after row 4 is
 * tapped, the mark moves there once that program plays. marked reads the visibility of a row's
 * label widget.
 */
package fm.qingting.topic.componet.player;

import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.Playback;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayListControllerTest {

	/** Whether the play list's row at position carries the mark of the program now playing. */
	private static boolean marked(Object screen, int position) {
		View row = Playback.row(screen, "mListView", "mAdapter", position);
		// Only VISIBLE counts as marked; any other visibility reads false.
		return AppHost.<QtWidget>field(row, "mLabelLv").getVisiblity() == View.VISIBLE;
	}

	@Test
	public void marksWhatPlaysAndATapPlaysAnother() {
		Object channel = AppHost.openFirstChannel();
		untilPlaying("VirtualProgram+23566001");
		tap(AppHost.field(channel, "mMiniPlayerView"), "mPlayListIv");
		Object screen = AppHost.top();
		assertEquals("节目播放列表(100)", AppHost.text(AppHost.field(AppHost.field(screen, "mTopBarView"), "mTitleTv")));
		assertEquals("晨光杂谈 第1期", AppHost.text(AppHost.field(Playback.row(screen, "mListView", "mAdapter", 0), "mNameTv")));
		assertEquals(true, marked(screen, 0));

		Playback.row(screen, "mListView", "mAdapter", 4).performClick();
		// Position 4 is the fifth row, the program whose identity ends in 005.
		untilPlaying("VirtualProgram+23566005");
		assertEquals(false, marked(screen, 0));
		assertEquals(true, marked(screen, 4));
	}
}
