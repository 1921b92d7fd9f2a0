/*
 * Queues every program of channel 23566, presses pause-all, and checks the result. Every queued
 * program must end in the paused list as PAUSED, and the bottom button must read 全部开始. The test
 * then writes 1000 zero bytes into the file of a paused program that has no file yet. It resumes
 * that program from its row, then the rest with the bottom button. After the queue drains, the
 * file must keep those 1000 bytes and hold the server's body from byte 1000 on, which shows the
 * download resumed from the bytes on disk.
 */
package fm.qingting.topic.componet.home.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadingListViewTest {

	@Test
	public void pauseAllStopsTheQueueAndStartAllResumesItFromTheBytesOnDisk() throws Exception {
		AppHost.start();
		DownloadingListView view = DownloadSteps.queueAllAndShowDownloading(23566);
		DownloadManager manager = DownloadManager.getInstance();
		ListView rows = AppHost.field(view, "mProgramListView");
		QtButtonWidget pauseAll = AppHost.field(AppHost.field(view, "mBottomView"), "mPauseAllBv");

		// The programs still waiting before the pause; after the pause, at least this many must be
		// in the paused list.
		int waiting = DownloadSteps.list("mPreparedList").size();
		assertTrue(waiting > 0);
		DownloadSteps.click(pauseAll);
		// Pause-all is checked only after the running downloads have left mDownloadingList.
		AppHost.idleUntil("the running downloads to stop", () -> DownloadSteps.list("mDownloadingList").isEmpty());
		List<String> paused = DownloadSteps.list("mPausedList");
		assertEquals(manager.getProgramCount(), paused.size());
		assertTrue(paused.size() >= waiting);
		for (String identity : paused) {
			assertEquals(DownloadState.PAUSED, manager.getProgram(identity).getDownloadState());
		}
		assertEquals("全部开始", pauseAll.getText());

		// A paused program that was cut off after 1000 bytes.
		ProgramInfo cut = null;
		// Scans backwards and overwrites cut on each match, so it ends at the lowest index whose
		// file does not exist yet.
		for (int i = paused.size() - 1; i >= 0; i--) {
			if (!new File(manager.getProgram(paused.get(i)).getDownloadFileName()).exists()) {
				cut = manager.getProgram(paused.get(i));
			}
		}
		File file = new File(cut.getDownloadFileName());
		Files.write(file.toPath(), new byte[1000]);

		// 继续 on its row resumes it alone; 全部开始 then resumes the rest and leaves it running.
		Object row = DownloadSteps.row(rows, "mProgram", cut.getIdentity());
		assertEquals("暂停下载", AppHost.<QtTextWidget>field(row, "mStateInfoTv").getText());
		DownloadSteps.click(AppHost.field(row, "mControllerBv"));
		assertEquals(DownloadState.DOWNLOADING, cut.getDownloadState());
		// The queue count still includes the resumed program, so it is one more than the paused
		// list.
		assertEquals(paused.size(), manager.getProgramCount() - 1);
		DownloadSteps.click(pauseAll);
		AppHost.idleUntil("every download", () -> manager.getProgramCount() == 0);
		assertEquals(DownloadState.DOWNLOADED, cut.getDownloadState());
		byte[] body = DownloadSteps.body(cut.getDownloadUrl());
		byte[] stored = Files.readAllBytes(file.toPath());
		assertEquals(body.length, stored.length);
		// For a body of 5000 bytes, stored bytes 0 to 999 stay zero and bytes 1000 to 4999 match
		// the body's bytes 1000 to 4999.
		assertArrayEquals(new byte[1000], Arrays.copyOf(stored, 1000));
		assertArrayEquals(Arrays.copyOfRange(body, 1000, body.length), Arrays.copyOfRange(stored, 1000, stored.length));
	}
}
