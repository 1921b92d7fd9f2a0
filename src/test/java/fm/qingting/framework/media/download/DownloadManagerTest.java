/*
 * Runs three download cases through the started app, the local media server and DownloadManager's
 * singleton with its private lists. First, a program whose path the server lacks must end FAILED,
 * with no file and no download relation. Next, 全部删除 must empty first a paused queue and then a
 * running one, removing every file and resetting each program to UNDOWNLOAD, after which one of
 * those programs downloads byte for byte. Last, deleteProgramList must drop a running and a queued
 * program from both the queue and the downloaded relation.
 */
package fm.qingting.framework.media.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.ScreenSteps;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Test
	public void aMissingFileFailsAndDeleteAllRemovesTheQueueWithItsFiles() throws Exception {
		AppHost.start();
		DownloadManager manager = DownloadManager.getInstance();

		// The server answers 404 for a path it has no file under.
		View row = DownloadSteps.row(DownloadSteps.programList(DownloadSteps.openChannel(26350)), "mProgram", "VirtualProgram+26350003");
		// The row's own ProgramInfo is changed, so the download its button starts uses the bad
		// path.
		ProgramInfo missing = AppHost.field(row, "mProgram");
		missing.setDownloadPath("/download/0.mp3");
		DownloadSteps.click(AppHost.field(row, "mDownloadBw"));
		// An empty queue only means the attempt ended; the state check tells whether it failed.
		AppHost.idleUntil("the download to end", () -> manager.getProgramCount() == 0);
		assertEquals(DownloadState.FAILED, missing.getDownloadState());
		assertFalse(new File(missing.getDownloadFileName()).exists());
		// A failed download must not register its list as downloaded.
		assertNull(MyMediaHelper.getRelation(missing.getDownloadUplevelListIdentity()));
		DownloadSteps.back();

		// 全部删除 on a paused queue.
		Object downloading = DownloadSteps.queueAllAndShowDownloading(23566);
		Object bar = AppHost.field(downloading, "mBottomView");
		DownloadSteps.click(AppHost.field(bar, "mPauseAllBv"));
		// Pausing counts as finished once the manager's mDownloadingList is empty.
		AppHost.idleUntil("the running downloads to stop", () -> DownloadSteps.list("mDownloadingList").isEmpty());
		List<ProgramInfo> queued = queued(manager);
		// one of them was cut off after 1000 bytes
		File cut = new File(DownloadSteps.find(queued, p -> !new File(p.getDownloadFileName()).exists()).getDownloadFileName());
		Files.write(cut.toPath(), new byte[1000]);
		DownloadSteps.click(AppHost.field(bar, "mDeleteAllBv"));
		// Checked straight after the click, with no idling, so the queue must be emptied
		// synchronously.
		assertEquals(0, manager.getProgramCount());
		assertEquals(0, AppHost.<ListView>field(downloading, "mProgramListView").getAdapter().getCount());
		assertDeleted(queued);

		// 全部删除 while five run: none comes back into a queue, and 下载 on a row downloads it whole.
		ScreenSteps.tab("mDiscoveryTab");
		bar = AppHost.field(DownloadSteps.queueAllAndShowDownloading(23566), "mBottomView");
		queued = queued(manager);
		// Kept so that it can be downloaded again once delete-all is done.
		ProgramInfo running = manager.getProgram(DownloadSteps.list("mDownloadingList").get(0));
		DownloadSteps.click(AppHost.field(bar, "mDeleteAllBv"));
		// Deleted workers may still be running; waiting until mDownloadingCount reaches 0 lets the
		// check that follows show that none of them put its program back into mPausedList.
		AppHost.idleUntil("the running workers to end", () -> AppHost.<Integer>field(manager, "mDownloadingCount") == 0);
		assertTrue(DownloadSteps.list("mPausedList").isEmpty());
		assertDeleted(queued);
		ScreenSteps.tab("mDiscoveryTab");
		row = DownloadSteps.row(DownloadSteps.programList(DownloadSteps.openChannel(23566)), "mProgram", running.getIdentity());
		DownloadSteps.click(AppHost.field(row, "mDownloadBw"));
		AppHost.idleUntil("the download", () -> manager.getProgramCount() == 0);
		// The saved file must equal the whole body the server sends for that url, so nothing is
		// left over from the deleted attempt.
		assertArrayEquals(DownloadSteps.body(running.getDownloadUrl()), Files.readAllBytes(new File(running.getDownloadFileName()).toPath()));
		DownloadSteps.back();

		// A running and a queued program deleted: neither is downloaded nor kept in the queue.
		ScreenSteps.tab("mDiscoveryTab");
		DownloadSteps.queueAllAndShowDownloading(23566);
		// One running and one prepared identity, so both kinds of queue entry are deleted in a
		// single call.
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(DownloadSteps.list("mDownloadingList").get(0),
				DownloadSteps.list("mPreparedList").get(0)));
		List<ProgramInfo> deleted = Arrays.asList(manager.getProgram(chosen.get(0)), manager.getProgram(chosen.get(1)));
		manager.deleteProgramList(chosen);
		// getProgram returns null for both at once, before any idling.
		assertNull(manager.getProgram(chosen.get(0)));
		assertNull(manager.getProgram(chosen.get(1)));
		// Waits until the rest of the queue has finished and no worker is running.
		AppHost.idleUntil("the rest of the queue", () -> manager.getProgramCount() == 0
				&& AppHost.<Integer>field(manager, "mDownloadingCount") == 0);
		assertDeleted(deleted);
		// The downloaded relation that running's own full download filled earlier must list
		// neither deleted identity.
		RelationInfo downloaded = MyMediaHelper.getRelation(running.getDownloadUplevelListIdentity());
		assertFalse(downloaded.contain(chosen.get(0)));
		assertFalse(downloaded.contain(chosen.get(1)));
	}

	/**
	 * Resolves each identity the manager lists to its ProgramInfo while the manager still holds
	 * it, so the objects can be checked after it drops them.
	 */
	private static List<ProgramInfo> queued(DownloadManager manager) {
		List<ProgramInfo> queued = new ArrayList<ProgramInfo>();
		for (String identity : manager.getProgramList()) {
			queued.add(manager.getProgram(identity));
		}
		return queued;
	}

	/**
	 * A deleted program has no file on disk and is back to UNDOWNLOAD.
	 */
	private static void assertDeleted(List<ProgramInfo> programs) {
		for (ProgramInfo program : programs) {
			assertFalse(new File(program.getDownloadFileName()).exists());
			assertEquals(DownloadState.UNDOWNLOAD, program.getDownloadState());
		}
	}
}
