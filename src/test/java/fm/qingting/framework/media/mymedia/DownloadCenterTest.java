/*
 * Feeds each program of channel 23566 to DownloadCenter.put one at a time. After each put it
 * checks that the channel's downloaded relation and the List+0+Downloaded totals in MediaDatabase
 * have already caught up. It then deletes one program's record and the whole channel, after which
 * neither the channel relation nor a channel list may remain.
 */
package fm.qingting.framework.media.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.media.cache.MediaDatabase;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.helper.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadCenterTest {

	/**
	 * Each finished download reaches the database with the totals, however fast they come, and
	 * the channel is deleted whole even when a program's record is gone.
	 */
	@Test
	public void everyFinishedDownloadReachesTheDatabase() {
		AppHost.start();
		DownloadSteps.openChannel(23566);
		// Opening the channel loaded this relation, so its program identities are available.
		ArrayList<String> programs = MediaHelper.getRelationList("VirtualChannel+23566+VirtualProgram");
		MediaDatabase database = MediaDatabase.getInstance();
		long size = 0;
		for (int i = 0; i < programs.size(); i++) {
			ProgramInfo program = MediaHelper.getProgram(programs.get(i));
			DownloadCenter.put(program);
			size += program.getDownloadFileSize();
			// Read straight after put, with no idling, so each record must already have been
			// written.
			assertEquals(i + 1, database.getRelation("VirtualChannel+23566+Downloaded").size());
			RelationInfo downloaded = database.getRelation("List+0+Downloaded");
			// TotalSize counts the files and TotalFileSize sums their bytes; for example, after
			// puts of 100, 200 and 300 bytes they read 3.0 and 600.0.
			assertEquals(i + 1, (Double) downloaded.getExtraData("TotalSize"), 0);
			assertEquals(size, (Double) downloaded.getExtraData("TotalFileSize"), 0);
		}

		// Removing one program's record first tests that deleteChannel still removes the channel
		// when a record is missing.
		MyMediaHelper.deleteBaseInfo(programs.get(1));
		DownloadCenter.deleteChannel("VirtualChannel+23566+Downloaded");
		assertNull(MyMediaHelper.getRelation("VirtualChannel+23566+Downloaded"));
		assertNull(DownloadCenter.getChannelList());
	}
}
