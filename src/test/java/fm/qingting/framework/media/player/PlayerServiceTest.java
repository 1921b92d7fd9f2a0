/*
 * Checks PlayerService's handling of phone calls through the shadow TelephonyManager. Ringing
 * pauses what plays, off-hook keeps it paused, and idle resumes it at the position it had. A
 * program the user paused before a call stays paused after the call.
 */
package fm.qingting.framework.media.player;

import static fm.qingting.topic.Playback.play;
import static fm.qingting.topic.Playback.player;
import static fm.qingting.topic.Playback.tap;
import static fm.qingting.topic.Playback.untilPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

	@Test
	public void aCallPausesWhatPlaysAndItsEndResumesIt() {
		Object channel = AppHost.openFirstChannel();
		untilPlaying("VirtualProgram+23566001");
		// Reaches the PlayerService that encloses the agent's mService through its this$0 field,
		// to get at its TelephonyManager.
		PlayerService service = AppHost.field(AppHost.field(player(), "mService"), "this$0");
		ShadowTelephonyManager phone = shadowOf(AppHost.<TelephonyManager>field(service, "mTelephonyManager"));
		// Plays 10 seconds; this position must survive the call.
		play(10);

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		AppHost.idleUntil("the pause", () -> !player().isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// 30 seconds pass during the call, and nothing may play.
		play(30);
		assertFalse(player().isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		untilPlaying("VirtualProgram+23566001");
		// Still 10, so the time spent in the call did not move playback on.
		assertEquals(10, player().getCurrentPosition());

		// What the user paused stays paused after a call.
		tap(AppHost.field(channel, "mMiniPlayerView"), "mPlayStateIv");
		AppHost.idleUntil("the pause", () -> !player().isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Gives a wrongful resume 200 ms to happen before the check.
		AppHost.idle(200);
		assertFalse(player().isPlaying());
	}
}
