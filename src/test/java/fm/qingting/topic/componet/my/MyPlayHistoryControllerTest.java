/*
 * Plays programs from two channels to build a play history, then checks the personal tab's history
 * row and the history screen's rows. It also walks the screen's edit mode. Choices made before
 * leaving edit mode are dropped on re-entry, and deleting a chosen row shrinks both PlayLogCenter
 * and the adapter. A tap outside edit mode opens the logged program's channel and plays it.
 * Finally 全选 plus 删除 empties the log and its database records.
 */
package fm.qingting.topic.componet.my;

import static fm.qingting.topic.Playback.row;
import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.media.media.cache.MediaDatabase;
import fm.qingting.framework.media.mymedia.PlayLogCenter;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.componet.media.VirtualProgramListController;

@RunWith(RobolectricTestRunner.class)
public class MyPlayHistoryControllerTest {

	@Test
	public void listsWhatPlayedDeletesTheChosenAndATapPlaysTheLoggedProgram() {
		Object channel = AppHost.openFirstChannel();
		// Opening the first channel plays its first program; waiting here puts it in the log
		// before the next program starts.
		untilPlaying("VirtualProgram+23566001");
		tap(row(AppHost.field(channel, "mInfoView"), "mListView", "mAdapter", 2), "mNameTv");
		untilPlaying("VirtualProgram+23566003");
		ControllerManager.getInstance().backController();
		// One back leaves the player opened by the row tap, the other leaves the channel.
		ControllerManager.getInstance().backController();
		Object home = AppHost.top();
		AppHost.<ViewGroup>field(AppHost.field(home, "mDiscoveryView"), "mTopicListView").getChildAt(1).performClick();
		untilPlaying("VirtualProgram+26350001");
		ControllerManager.getInstance().backController();

		AppHost.<View>field(AppHost.field(home, "mTabView"), "mPersonalTab").performClick();
		View history = AppHost.field(AppHost.field(home, "mMyView"), "mPlayHistoryView");
		assertEquals("晨光杂谈 第3期", AppHost.text(AppHost.field(history, "mInfoTv")));
		history.performClick();
		Object screen = AppHost.top();
		View last = row(screen, "mListView", "mAdapter", 0);
		assertEquals("晨光杂谈 第3期", AppHost.text(AppHost.field(last, "mTitleTv")));
		// The play time text is built from the last log's start time in yyyy-MM-dd HH:mm form, so
		// row 0 must be the entry getLastLog returns.
		assertEquals("播放时间：" + TimeHelper.getFormatTime("yyyy-MM-dd HH:mm", PlayLogCenter.getLastLog().getStartPlayTime()),
				AppHost.text(AppHost.field(last, "mPlayTimeTv")));
		assertEquals("晨光杂谈 第1期", AppHost.text(AppHost.field(row(screen, "mListView", "mAdapter", 1), "mTitleTv")));

		// Rows chosen before 取消 are no longer chosen after 管理 again, so 删除 deletes nothing.
		tap(screen, "mEditBv");
		row(screen, "mListView", "mAdapter", 0).performClick();
		row(screen, "mListView", "mAdapter", 1).performClick();
		// The second tap leaves edit mode and the third enters it again.
		tap(screen, "mEditBv");
		tap(screen, "mEditBv");
		tap(AppHost.field(screen, "mOperationView"), "mConfirmBv");
		// Confirm right after re-entering keeps both log entries, so the earlier choices did not
		// survive.
		assertEquals(2, PlayLogCenter.getList().size());

		row(screen, "mListView", "mAdapter", 1).performClick();
		tap(AppHost.field(screen, "mOperationView"), "mConfirmBv");
		assertEquals(1, PlayLogCenter.getList().size());
		assertEquals(1, AppHost.<Adapter>field(screen, "mAdapter").getCount());

		// This tap leaves edit mode, so the row tap below opens the channel instead of choosing
		// the row.
		tap(screen, "mEditBv");
		row(screen, "mListView", "mAdapter", 0).performClick();
		assertTrue(AppHost.top() instanceof VirtualProgramListController);
		untilPlaying("VirtualProgram+23566003");

		// 全选 then 删除 empties the history and deletes its log records too.
		ControllerManager.getInstance().backController();
		// The identities are copied before deleting, because getList returns null once the history
		// is empty.
		ArrayList<String> all = new ArrayList<String>(PlayLogCenter.getList());
		tap(screen, "mEditBv");
		tap(AppHost.field(screen, "mOperationView"), "mChooseBv");
		tap(AppHost.field(screen, "mOperationView"), "mConfirmBv");
		assertNull(PlayLogCenter.getList());
		// The first identity's record is gone from MediaDatabase as well as from the log.
		assertNull(MediaDatabase.getInstance().getBaseInfo(all.get(0)));

		// Once the history is emptied, deleting from it again changes nothing.
		PlayLogCenter.delete(all);
		assertNull(PlayLogCenter.getList());
	}
}
