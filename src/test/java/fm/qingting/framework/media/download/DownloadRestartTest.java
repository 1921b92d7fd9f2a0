/*
 * Simulates a process restart around the download manager. The first run downloads one program,
 * queues a whole channel, pauses it, resumes one program that has no file yet, and quits through
 * the exit alert while that program downloads. newProcess then drops the in-memory state a new
 * process would not have. The second run must restore the queue with the resumed program first and
 * downloading and the rest PAUSED. The downloaded list must show the stored totals and play the
 * earlier program from its local file, and that program's channel row must show the downloaded
 * icon.
 */
package fm.qingting.framework.media.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.cache.HashMapCache;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.media.cache.MediaCache;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.Playback;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.ShadowMyApplication;
import fm.qingting.topic.componet.popup.AlertBuilder;

@RunWith(RobolectricTestRunner.class)
public class DownloadRestartTest {

	@Test
	public void downloadsAreKeptAcrossARestart() throws Exception {
		// First run: one program downloaded, a channel queued, paused, and one of it resumed.
		AppHost.start();
		Object channel = DownloadSteps.openChannel(26350);
		View row = DownloadSteps.row(DownloadSteps.programList(channel), "mProgram", "VirtualProgram+26350001");
		DownloadSteps.click(AppHost.field(row, "mDownloadBw"));
		// Waits for the single-program download to finish before the channel is queued.
		AppHost.idleUntil("the download", () -> DownloadManager.getInstance().getProgramCount() == 0);
		DownloadSteps.back();
		Object downloading = DownloadSteps.queueAllAndShowDownloading(23566);
		// Queue size before pausing, used later to count what had finished.
		int queued = DownloadManager.getInstance().getProgramCount();
		DownloadSteps.click(AppHost.field(AppHost.field(downloading, "mBottomView"), "mPauseAllBv"));
		AppHost.idleUntil("the running downloads to stop", () -> DownloadSteps.list("mDownloadingList").isEmpty());
		List<String> paused = new ArrayList<String>(DownloadSteps.list("mPausedList"));
		DownloadManager first = DownloadManager.getInstance();
		// A paused program with no file yet, so resuming it starts a download that is still
		// running at exit.
		String resumed = DownloadSteps.find(paused, id -> !new File(first.getProgram(id).getDownloadFileName()).exists());
		// Removed so that paused holds exactly the programs that must stay PAUSED after the
		// restart.
		paused.remove(resumed);
		ProgramInfo running = first.getProgram(resumed);
		// The row's controller button resumes that program, and its state must switch to
		// DOWNLOADING at once.
		DownloadSteps.click(AppHost.field(DownloadSteps.row(AppHost.field(downloading, "mProgramListView"), "mProgram", resumed), "mControllerBv"));
		assertEquals(DownloadState.DOWNLOADING, running.getDownloadState());

		// 退出, while that one is downloading.
		DownloadSteps.back();
		// Back on the home screen shows the alert held in AlertBuilder's static mAlertView;
		// tapping its first button must mark the application terminated.
		Object buttons = AppHost.field(AppHost.field(staticField(AlertBuilder.class, "mAlertView"), "mButtonView"), "mButtons");
		DownloadSteps.click((QtWidget) ((List<?>) buttons).get(0));
		assertTrue(ShadowMyApplication.sTerminated);
		newProcess(first, running);

		// Second run: the queue is back; the resumed one goes on, the paused ones wait.
		AppHost.start();
		ScreenSteps.tab("mDownloadTab");
		DownloadManager manager = DownloadManager.getInstance();
		// The restored queue starts with the resumed program, ahead of the paused ones.
		assertEquals(resumed, manager.getProgramList().get(0));
		// It goes on with no tap and leaves the queue once it finishes.
		AppHost.idleUntil("the resumed download", () -> manager.getProgram(resumed) == null);
		// The remaining paused programs keep their membership and their order.
		assertEquals(paused, manager.getProgramList());
		for (String identity : paused) {
			assertEquals(DownloadState.PAUSED, manager.getProgram(identity).getDownloadState());
		}

		// 已经下载 lists what was downloaded before, with the totals stored then, and its program
		// plays from the local file.
		Object tabs = AppHost.field(AppHost.field(AppHost.top(), "mDownloadView"), "mTabView");
		AppHost.<List<View>>field(tabs, "mListMenuBarView").get(0).performClick();
		Object downloaded = AppHost.field(AppHost.field(AppHost.top(), "mDownloadView"), "mDownloadedListView");
		// 26350001 and those that finished before the pause; the resumed one finished later.
		int stored = queued - paused.size();
		// The reminder must begin with 共<stored>个文件, the totals written before the restart.
		assertTrue(AppHost.<QtTextWidget>field(AppHost.field(downloaded, "mReminderView"), "mTextView").getText()
				.startsWith("共" + stored + "个文件"));
		View channelRow = DownloadSteps.row(AppHost.field(downloaded, "mListView"), "mRelation", "VirtualChannel+26350+Downloaded");
		// The channel 26350 entry holds only 26350001.
		assertEquals("1个文件", AppHost.<QtTextWidget>field(channelRow, "mNumberTv").getText());
		DownloadSteps.click(AppHost.field(channelRow, "mTitleTv"));
		ListView programs = AppHost.field(AppHost.top(), "mProgramListView");
		View programRow = DownloadSteps.row(programs, "mProgram", "VirtualProgram+26350001");
		ProgramInfo program = AppHost.field(programRow, "mProgram");
		assertEquals(DownloadState.DOWNLOADED, program.getDownloadState());
		programRow.performClick();
		Playback.untilPlaying(program.getIdentity());
		// The native player's data source must be the local file path, not a url.
		assertEquals(program.getDownloadFileName(), Playback.nativePlayer().getDataSource());
		assertTrue(new File(program.getDownloadFileName()).isFile());

		// Its row in the channel shows it downloaded.
		DownloadSteps.back();
		DownloadSteps.back();
		ScreenSteps.tab("mDiscoveryTab");
		View listRow = DownloadSteps.row(DownloadSteps.programList(DownloadSteps.openChannel(26350)), "mProgram", "VirtualProgram+26350001");
		// Takes the first entry of the download button's mUIResource array and checks that its
		// image is the downloaded drawable.
		Object normal = Array.get(AppHost.field(AppHost.field(listRow, "mDownloadBw"), "mUIResource"), 0);
		assertEquals(R.drawable.program_logo_downloaded, (int) AppHost.<Integer>field(normal, "image"));
	}

	/**
	 * What a new process would not have: the downloads and entities held in memory, and the work
	 * the old one had queued on its main looper. The database and the files stay; the new
	 * HomeActivity brings new screens.
	 */
	private static void newProcess(DownloadManager old, ProgramInfo running) throws Exception {
		// Waits up to 20 seconds for the running download to leave DOWNLOADING, then 200 ms more,
		// to give the old worker time to settle before its state is dropped.
		long end = System.currentTimeMillis() + 20000;
		while (running.getDownloadState() == DownloadState.DOWNLOADING && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		// Removes every message and callback still queued on the old worker's handler, so none of
		// them runs during the second run.
		AppHost.<Handler>field(AppHost.field(old, "mDownloadWorker"), "mHandler").removeCallbacksAndMessages(null);
		// Nulling the static instance keeps the second run from reusing the old manager.
		clear(DownloadManager.class, "mInstance");
		// Empties the in-memory entity cache; the database and the files are kept.
		AppHost.<HashMapCache<?, ?>>field(MediaCache.getInstance(), "mMediaCache").clear();
	}

	/**
	 * Sets a static field to null by reflection; owner must declare the field itself, because
	 * superclasses are not searched.
	 */
	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Reads a static field by reflection, with the same limit to declared fields as clear.
	 */
	private static Object staticField(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}
}
