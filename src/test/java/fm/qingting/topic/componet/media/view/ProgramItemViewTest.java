/*
 * Drives one program row from its download button to a finished download. It checks the button's
 * images before and after, the toast shown and the program's download state. It also checks that
 * the saved file holds the same bytes DownloadSteps.body gives for the program's download URL. The
 * image helper reads the button's per-state resource array, so the normal and pressed images can
 * both be compared with drawable ids.
 */
package fm.qingting.topic.componet.media.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.download.DownloadSteps;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ProgramItemViewTest {

	@Test
	public void theRowButtonDownloadsTheProgramAndTheRowShowsItDownloaded() throws Exception {
		AppHost.start();
		Object channel = DownloadSteps.openChannel(26350);
		ProgramItemView row = DownloadSteps.row(DownloadSteps.programList(channel), "mProgram", "VirtualProgram+26350001");
		ProgramInfo program = AppHost.field(row, "mProgram");
		QtWidget button = AppHost.field(row, "mDownloadBw");
		// An undownloaded row shows the download icon, and its pressed look only when pressed.
		assertEquals(R.drawable.program_logo_download, image(button, 0));
		assertEquals(R.drawable.program_logo_download_s, image(button, 1));

		DownloadSteps.click(button);
		assertEquals("开始下载：" + program.getName(), ShadowToast.getTextOfLatestToast());
		// The download manager holding no programs is the sign used here that the queued download
		// has ended; the state, file and image checks below depend on it.
		AppHost.idleUntil("the download", () -> DownloadManager.getInstance().getProgramCount() == 0);
		assertEquals(DownloadState.DOWNLOADED, program.getDownloadState());

		assertArrayEquals(DownloadSteps.body(program.getDownloadUrl()),
				Files.readAllBytes(Paths.get(program.getDownloadFileName())));
		// Once downloaded, both states carry the same image, so pressing the button no longer
		// changes its look.
		assertEquals(R.drawable.program_logo_downloaded, image(button, 0));
		assertEquals(R.drawable.program_logo_downloaded, image(button, 1));
	}

	/** The background image of the button in a UI state: 0 normal, 1 pressed. */
	private static int image(QtWidget button, int state) {
		// Array.get reads mUIResource whatever its element type, then the element's image is read
		// as an Integer; state must be a valid index, 0 or 1 here, or Array.get throws.
		return AppHost.<Integer>field(Array.get(AppHost.field(button, "mUIResource"), state), "image");
	}
}
