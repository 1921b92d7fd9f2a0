/*
 * Walks the batch download screen of channel 23566 through each reminder its confirm button can
 * show. Confirm with nothing chosen gives 无下载内容. 全选 gives a count and size summary, removed
 * storage gives the SD card message, and storage with no usable space gives 存储空间不足. A final
 * confirm then queues the chosen programs. One program is downloaded first, so the expected choice
 * is the adapter's data without it. Each storage change made through ShadowEnvironment is undone
 * before the next step, because later confirms need mounted storage with space.
 */
package fm.qingting.topic.componet.download;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.view.adapter.ChoiceAdapter;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.helper.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgramListControllerTest {

	@Test
	public void chooseAllAndConfirmQueuesTheProgramsOnceTheStorageAllows() {
		AppHost.start();
		DownloadManager manager = DownloadManager.getInstance();
		Object channel = DownloadSteps.openChannel(23566);
		// A program downloaded already, whose batch row is not drawn when 全选 is tapped.
		String downloaded = "VirtualProgram+23566010";
		DownloadSteps.click(AppHost.field(DownloadSteps.row(DownloadSteps.programList(channel), "mProgram", downloaded), "mDownloadBw"));
		// A program count of 0 means DownloadManager's queue has drained.
		AppHost.idleUntil("the download", () -> manager.getProgramCount() == 0);
		DownloadProgramListController batch = (DownloadProgramListController) DownloadSteps.openBatch(channel);
		Object bar = AppHost.field(batch, "mChooseAndConfirm");
		QtWidget chooseAll = AppHost.field(bar, "mChooseBv");
		QtWidget confirm = AppHost.field(bar, "mConfirmBv");

		DownloadSteps.click(confirm);
		assertEquals("无下载内容", reminder(batch));

		DownloadSteps.click(chooseAll);
		// The expected count and size come from the adapter's data minus the program already on
		// disk; each size is that program's getDownloadFileSize, summed and then formatted by
		// StringHelper.getFileSize.
		ArrayList<String> programs = new ArrayList<String>(AppHost.<ChoiceAdapter>field(batch, "mAdapter").getData());
		programs.remove(downloaded);
		long size = 0;
		for (String identity : programs) {
			size += MediaHelper.getProgram(identity).getDownloadFileSize();
		}
		assertEquals("已经选取" + programs.size() + "个文件, 大小约" + StringHelper.getFileSize(size), reminder(batch));

		// With storage removed, confirm only reports the SD card; nothing is queued.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DownloadSteps.click(confirm);
		assertEquals("无法开始下载，请检查您的SD卡", reminder(batch));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// A storage with no space left: a path with nothing under it has no usable space.
		File storage = Environment.getExternalStorageDirectory();
		ShadowEnvironment.setExternalStorageDirectory(new File(storage, "full").toPath());
		DownloadSteps.click(confirm);
		assertEquals("存储空间不足，请重新选择下载", reminder(batch));
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		// Neither failed confirm left anything in the queue.
		assertEquals(0, manager.getProgramCount());

		DownloadSteps.click(confirm);
		// The queue keeps the adapter's order, without the program already downloaded.
		assertEquals(programs, manager.getProgramList());
		// The toggle is back to 全选, as its next press acts.
		Object[] chooseAllStates = AppHost.field(chooseAll, "mUIResource");
		// The first state image of the toggle is the select background again.
		assertEquals(R.drawable.button_background_select, (int) AppHost.<Integer>field(chooseAllStates[0], "image"));
		AppHost.idleUntil("the downloads", () -> manager.getProgramCount() == 0);
		View row = DownloadSteps.row(AppHost.<ListView>field(batch, "mListView"), "mProgram", programs.get(0));
		// Once the queue drains, the first chosen program's row reads 已经下载.
		assertEquals("已经下载", AppHost.<QtTextWidget>field(row, "mItemStateTv").getText());
	}

	private static String reminder(DownloadProgramListController batch) {
		return AppHost.<QtTextWidget>field(AppHost.field(batch, "mReminderTv"), "mTextView").getText();
	}
}
