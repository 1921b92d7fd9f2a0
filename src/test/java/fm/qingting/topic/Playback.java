package fm.qingting.topic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.shadow.api.Shadow;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.stub.player.ShadowQtMediaPlayer;

/** What the playback tests share: the player's clock, its state, and taps on list rows. */
public final class Playback {

	private Playback() {
	}

	public static PlayerAgent player() {
		return PlayerAgent.getInstance();
	}

	/** Lets the host's clock, which the player stand-in follows, run on by the given seconds. */
	public static void play(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the program with this identity plays, from a source that names its id. */
	public static void untilPlaying(String identity) {
		String id = identity.substring(identity.indexOf('+') + 1);
		AppHost.idleUntil(identity + " playing", () -> identity.equals(player().getCurrentProgramIdentity())
				&& player().isPlaying() && nativePlayer().getDataSource().contains(id));
	}

	/** The player stand-in inside the PlayerService that PlayerAgent is bound to. */
	public static ShadowQtMediaPlayer nativePlayer() {
		Object service = AppHost.field(AppHost.field(player(), "mService"), "this$0");
		return Shadow.extract(AppHost.field(service, "mPlayer"));
	}

	/** The row the list's adapter makes for position, once the adapter holds it. */
	public static View row(Object owner, String list, String adapter, int position) {
		Adapter rows = AppHost.field(owner, adapter);
		AppHost.idleUntil("row " + position, () -> rows.getCount() > position);
		return rows.getView(position, null, AppHost.<ListView>field(owner, list));
	}

	/** Taps a Qt widget of a view, as a finger on it does. */
	public static void tap(Object view, String widget) {
		AppHost.<QtWidget>field(view, widget).performClick();
	}
}
