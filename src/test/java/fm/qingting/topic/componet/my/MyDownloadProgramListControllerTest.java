/*
 * Downloads two programs of one channel, opens that channel from the downloaded list, and checks
 * that the edit mode deletes just the chosen rows even when the list changes underneath. A third
 * download finishing while two rows are chosen adds an unchosen row, so 删除 must leave two of
 * three. Then 全选 with one row left out must delete only the other. The program left out must keep
 * its file on disk.
 */
package fm.qingting.topic.componet.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.helper.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadProgramListControllerTest {

	@Test
	public void deletesTheChosenProgramsWhenADownloadEndsOrSomeAreDeleted() {
		AppHost.start();
		ListView channel = DownloadSteps.programList(DownloadSteps.openChannel(26350));
		DownloadSteps.click(AppHost.field(DownloadSteps.row(channel, "mProgram", "VirtualProgram+26350001"), "mDownloadBw"));
		DownloadSteps.click(AppHost.field(DownloadSteps.row(channel, "mProgram", "VirtualProgram+26350002"), "mDownloadBw"));
		// Both downloads are queued before waiting, and the manager's program count reaching zero
		// marks both as ended.
		AppHost.idleUntil("the downloads", () -> DownloadManager.getInstance().getProgramCount() == 0);
		DownloadSteps.back();
		ScreenSteps.tab("mDownloadTab");
		Object downloaded = AppHost.field(AppHost.field(AppHost.top(), "mDownloadView"), "mDownloadedListView");
		// The channel's entry in the downloaded list is found by its relation key and opened
		// through its title.
		DownloadSteps.click(AppHost.field(DownloadSteps.row(AppHost.field(downloaded, "mListView"), "mRelation", "VirtualChannel+26350+Downloaded"), "mTitleTv"));
		Object screen = AppHost.top();
		ListView programs = AppHost.field(screen, "mProgramListView");
		Object bar = AppHost.field(screen, "mBottomView");

		// Both rows chosen, then a download that ends adds a row: 删除 leaves two of the three.
		DownloadSteps.click(AppHost.field(screen, "mEditBv"));
		DownloadSteps.<View>row(programs, "mProgram", "VirtualProgram+26350001").performClick();
		DownloadSteps.<View>row(programs, "mProgram", "VirtualProgram+26350002").performClick();
		// Started directly on the manager, so the new row appears while the edit choice is still
		// in progress.
		DownloadManager.getInstance().download(MediaHelper.getProgram("VirtualProgram+26350003"));
		AppHost.idleUntil("the download", () -> programs.getAdapter().getCount() == 3);
		DownloadSteps.click(AppHost.field(bar, "mConfirmBv"));
		assertEquals(2, programs.getAdapter().getCount());

		// 全选 on the rows left, then one of them left out: 删除 deletes the other alone.
		String kept = (String) programs.getAdapter().getItem(0);
		DownloadSteps.click(AppHost.field(bar, "mChooseBv"));
		DownloadSteps.<View>row(programs, "mProgram", kept).performClick();
		DownloadSteps.click(AppHost.field(bar, "mConfirmBv"));
		assertEquals(1, programs.getAdapter().getCount());
		// The kept program's downloaded file must survive the deletion of the other.
		assertTrue(new File(MediaHelper.getProgram(kept).getDownloadFileName()).exists());
	}
}
