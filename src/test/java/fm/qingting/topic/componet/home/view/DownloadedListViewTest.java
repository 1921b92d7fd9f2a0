/*
 * Downloads programs 1 to 3 of channel 26350 and program 1 of channel 27680, then checks the
 * download tab. Its channel rows must show their titles, file counts and the total size reminder.
 * The test then opens channel 26350 and plays two of its programs from their files. It deletes one
 * program in 管理 edit mode, then deletes channel 27680 with its row's delete button. After each
 * delete it checks the files on disk, the download states, the row counts and the reminder. The
 * helpers build program identities as VirtualProgram+ followed by channelId * 1000 + number; for
 * example channel 26350 and number 2 give VirtualProgram+26350002.
 */
package fm.qingting.topic.componet.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.Playback;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.helper.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadedListViewTest {

	@Test
	public void downloadedChannelsListTheirFilesPlayThemAndDeleteThem() {
		AppHost.start();
		download(26350, 1, 2, 3);
		DownloadSteps.back();
		download(27680, 1);
		DownloadSteps.back();
		ScreenSteps.tab("mDownloadTab");
		DownloadedListView view = AppHost.field(AppHost.field(AppHost.top(), "mDownloadView"), "mDownloadedListView");
		ListView channels = AppHost.field(view, "mListView");
		View afternoon = DownloadSteps.row(channels, "mRelation", "VirtualChannel+26350+Downloaded");
		assertEquals("午后书页", text(afternoon, "mTitleTv"));
		assertEquals("3个文件", text(afternoon, "mNumberTv"));
		View night = DownloadSteps.row(channels, "mRelation", "VirtualChannel+27680+Downloaded");
		assertEquals("1个文件", text(night, "mNumberTv"));
		// 4 files are 3 from one channel plus 1 from the other; the expected size sums the lengths
		// of the files as written on disk.
		assertEquals("共4个文件, 占用" + StringHelper.getFileSize(size(26350, 1, 2, 3) + size(27680, 1)), reminder(view));

		// A channel's programs play from their files; 管理 deletes the chosen ones.
		DownloadSteps.click(AppHost.field(DownloadSteps.row(channels, "mRelation", "VirtualChannel+26350+Downloaded"), "mTitleTv"));
		// The downloaded programs screen is kept in mine so that its list and buttons can still be
		// reached after each back.
		Object mine = AppHost.top();
		ListView programs = AppHost.field(mine, "mProgramListView");
		ProgramInfo second = MediaHelper.getProgram("VirtualProgram+26350002");
		DownloadSteps.<View>row(programs, "mProgram", second.getIdentity()).performClick();
		Playback.untilPlaying(second.getIdentity());
		// The data source equals the program's local download file name, so playback comes from
		// the file.
		assertEquals(second.getDownloadFileName(), Playback.nativePlayer().getDataSource());
		DownloadSteps.back();
		// Another program of the list plays while the second one is playing.
		ProgramInfo third = MediaHelper.getProgram("VirtualProgram+26350003");
		DownloadSteps.<View>row(programs, "mProgram", third.getIdentity()).performClick();
		Playback.untilPlaying(third.getIdentity());
		assertEquals(third.getDownloadFileName(), Playback.nativePlayer().getDataSource());
		DownloadSteps.back();
		// mEditBv enters edit mode; the tapped row is chosen, and mConfirmBv in the bottom view
		// deletes it.
		DownloadSteps.click(AppHost.field(mine, "mEditBv"));
		DownloadSteps.<View>row(programs, "mProgram", "VirtualProgram+26350001").performClick();
		DownloadSteps.click(AppHost.field(AppHost.field(mine, "mBottomView"), "mConfirmBv"));
		// 3 programs minus the deleted one leave 2 rows.
		assertEquals(2, programs.getAdapter().getCount());
		assertFalse(new File(MediaHelper.getProgram("VirtualProgram+26350001").getDownloadFileName()).exists());
		assertEquals(DownloadState.UNDOWNLOAD, MediaHelper.getProgram("VirtualProgram+26350001").getDownloadState());
		// Deleting program 1 leaves the second program's file in place.
		assertTrue(new File(second.getDownloadFileName()).exists());

		// 删除 on a channel row deletes its files.
		DownloadSteps.back();
		night = DownloadSteps.row(channels, "mRelation", "VirtualChannel+27680+Downloaded");
		DownloadSteps.click(AppHost.field(night, "mDeleteBv"));
		assertFalse(new File(MediaHelper.getProgram("VirtualProgram+27680001").getDownloadFileName()).exists());
		assertEquals(DownloadState.UNDOWNLOAD, MediaHelper.getProgram("VirtualProgram+27680001").getDownloadState());
		// Only channel 26350 remains in the list.
		assertEquals(1, channels.getAdapter().getCount());
		// The reminder now counts programs 2 and 3 only.
		assertEquals("共2个文件, 占用" + StringHelper.getFileSize(size(26350, 2, 3)), reminder(view));
	}

	/** Taps the download button of the given programs of a channel and waits for them. */
	private static void download(int channelId, int... numbers) {
		ListView programs = DownloadSteps.programList(DownloadSteps.openChannel(channelId));
		for (int number : numbers) {
			View row = DownloadSteps.row(programs, "mProgram", "VirtualProgram+" + (channelId * 1000 + number));
			DownloadSteps.click(AppHost.field(row, "mDownloadBw"));
		}
		// Returns only when DownloadManager's queue is empty, so every tapped program has
		// finished.
		AppHost.idleUntil("the downloads", () -> DownloadManager.getInstance().getProgramCount() == 0);
	}

	private static long size(int channelId, int... numbers) {
		long size = 0;
		for (int number : numbers) {
			// Uses the byte length of the file on disk, not the program's declared size.
			size += new File(MediaHelper.getProgram("VirtualProgram+" + (channelId * 1000 + number)).getDownloadFileName()).length();
		}
		return size;
	}

	private static String text(Object row, String name) {
		return AppHost.<QtTextWidget>field(row, name).getText();
	}

	private static String reminder(Object view) {
		return text(AppHost.field(view, "mReminderView"), "mTextView");
	}
}
