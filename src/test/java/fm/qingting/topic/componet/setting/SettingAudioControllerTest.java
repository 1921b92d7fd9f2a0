/*
 * Drives the app under Robolectric from a played channel to 我的 and checks that the audio quality
 * chosen in 设置 decides which path the native player streams. choose walks 我的 → 设置 → 音质设置, taps a
 * row and backs out twice, so each call starts and ends on 我的. nextPlays reads the current program
 * id from the player's source, skips to the next program and checks that its URL holds the
 * expected path. The test interleaves them: a choice, a skip, a reset of MediaCenter's singleton,
 * another skip, then the other choice.
 */
package fm.qingting.topic.componet.setting;

import static fm.qingting.topic.Playback.nativePlayer;
import static fm.qingting.topic.Playback.row;
import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.media.center.MediaCenter;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingAudioControllerTest {

	/** 我的 → 设置 → 音质设置, a tap on the row at position, and back to 我的. */
	private static void choose(Object my, int position) {
		AppHost.<View>field(my, "mSettingView").performClick();
		AppHost.<View>field(AppHost.top(), "mAudioItemView").performClick();
		row(AppHost.top(), "mListView", "mAdapter", position).performClick();
		ControllerManager.getInstance().backController();
		ControllerManager.getInstance().backController();
	}

	/** Plays the next program from 我的's mini player and tells whether it streams the path. */
	private static boolean nextPlays(Object my, String path) {
		// Keeps only the digits before .mp3, so a source like …/fl/23566001.mp3?… gives 23566001.
		String program = nativePlayer().getDataSource().replaceAll(".*/(\\d+)\\.mp3.*", "$1");
		tap(AppHost.field(my, "mPlayer"), "mPlayNextIv");
		// The next program is expected at the id one above, so 23566001 is followed by 23566002.
		String next = "" + (Integer.parseInt(program) + 1);
		untilPlaying("VirtualProgram+" + next);
		return nativePlayer().getDataSource().contains(path + next + ".mp3?");
	}

	@Test
	public void theChosenQualityPicksThePathThatPlays() {
		AppHost.openFirstChannel();
		untilPlaying("VirtualProgram+23566001");
		assertTrue(nativePlayer().getDataSource().contains("/fl/23566001.mp3?"));
		ControllerManager.getInstance().backController();
		Object home = AppHost.top();
		AppHost.<View>field(AppHost.field(home, "mTabView"), "mPersonalTab").performClick();
		Object my = AppHost.field(home, "mMyView");

		choose(my, 2);
		assertTrue(nextPlays(my, "/hd/"));
		// As after a restart, MediaCenter starts again from the stored choice.
		ReflectionHelpers.setStaticField(MediaCenter.class, "mInstance", null);
		assertTrue(nextPlays(my, "/hd/"));
		choose(my, 0);
		assertTrue(nextPlays(my, "/fl/"));
	}
}
