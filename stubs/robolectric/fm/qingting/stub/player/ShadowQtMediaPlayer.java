/*
 * Stand-in for the native player library qtmedia (libqtmedia.so), which cannot be had here: a
 * Robolectric shadow of QtMediaPlayer's native methods and of its static initializer, which would
 * load that library. It decodes nothing. It keeps the player's state from the source it is given:
 * setDataSource opens the URL (its Content-Length) or the local file (its length), and that length
 * at MediaServer.BYTES_PER_SECOND gives the duration. start reports PREPARING, PREPARED and STARTED,
 * or ERROR with MEDIA_ERROR_IO for a source that could not be opened; the position follows the
 * host's clock (SystemClock.uptimeMillis) while playing; pause, seekTo and looping act; the end
 * reports COMPLETED. Events go through QtMediaPlayer's own postEventFromNative. Durations and
 * positions are in seconds, as QtMediaPlayer's callers use them.
 */
package fm.qingting.stub.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import fm.qingting.framework.media.player.QtMediaPlayer;
import fm.qingting.stub.server.MediaServer;

@Implements(QtMediaPlayer.class)
public class ShadowQtMediaPlayer {

	// QtMediaPlayer's MEDIA_STATE_* values, which the native side reports.
	private static final int STATE_ERROR = 0;
	private static final int STATE_IDLE = 1;
	private static final int STATE_PREPARING = 2;
	private static final int STATE_PREPARED = 3;
	private static final int STATE_STARTED = 4;
	private static final int STATE_PAUSED = 5;
	private static final int STATE_COMPLETED = 6;
	private static final int STATE_END = 7;

	@RealObject
	private QtMediaPlayer mRealPlayer;

	private Object mPlayerRef;
	private final Handler mClock = new Handler(Looper.getMainLooper());
	private final Runnable mEnd = this::onEnd;

	private String mPath;
	private long mDurationMs = -1; // -1: the source could not be opened
	private int mState = STATE_IDLE;
	private long mPositionMs; // position at mSinceMs
	private long mSinceMs;
	private boolean mLooping;

	/** Replaces System.loadLibrary("qtmedia"); keeps the class's other static field. */
	@Implementation
	protected static void __staticInitializer__() {
		ReflectionHelpers.setStaticField(QtMediaPlayer.class, "TAG", "QtMediaPlayer");
	}

	@Implementation
	protected void native_init() {
	}

	/** Keeps the weak reference events are posted with; a non-zero context lets them through. */
	@Implementation
	protected void native_setup(Object mediaplayerThis) {
		mPlayerRef = mediaplayerThis;
		ReflectionHelpers.setField(mRealPlayer, "mNativeContext", 1);
	}

	@Implementation
	protected synchronized void native_release() {
		mClock.removeCallbacks(mEnd);
		mState = STATE_END;
	}

	/** The source this player was last given, for the host to see what plays. */
	public synchronized String getDataSource() {
		return mPath;
	}

	@Implementation
	protected synchronized void native_setDataSource(String path) {
		mClock.removeCallbacks(mEnd);
		mPath = path;
		long length = open(path);
		mDurationMs = length < 0 ? -1 : length * 1000 / MediaServer.BYTES_PER_SECOND;
		mPositionMs = 0;
		mState = STATE_IDLE;
	}

	/** The length of the source in bytes, or -1 if it can't be opened. */
	private static long open(String path) {
		if (path == null) {
			return -1;
		}
		if (!path.contains("://")) {
			File file = new File(path);
			return file.isFile() ? file.length() : -1;
		}
		try {
			URLConnection connection = new URL(path).openConnection();
			try {
				if (connection instanceof HttpURLConnection
						&& ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
					return -1;
				}
				return connection.getContentLengthLong();
			} finally {
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
		} catch (IOException e) {
			return -1;
		}
	}

	/** Resumes a paused source; any other source is prepared and played from its start. */
	@Implementation
	protected synchronized void native_start() {
		if (mState == STATE_STARTED || mState == STATE_END || mPath == null) {
			return;
		}
		if (mState != STATE_PAUSED) {
			post(STATE_PREPARING, 0);
			if (mDurationMs < 0) {
				mState = STATE_ERROR;
				post(STATE_ERROR, QtMediaPlayer.OnErrorListener.MEDIA_ERROR_IO);
				return;
			}
			mPositionMs = 0;
			post(STATE_PREPARED, 0);
		}
		play();
		post(STATE_STARTED, 0);
	}

	@Implementation
	protected synchronized void native_restart() {
		if (mState == STATE_STARTED || mState == STATE_PAUSED) {
			mPositionMs = 0;
			play();
			post(STATE_STARTED, 0);
		}
	}

	@Implementation
	protected synchronized void native_pause() {
		if (mState == STATE_STARTED) {
			mPositionMs = position();
			mClock.removeCallbacks(mEnd);
			mState = STATE_PAUSED;
			post(STATE_PAUSED, 0);
		}
	}

	@Implementation
	protected synchronized void native_stop() {
		mClock.removeCallbacks(mEnd);
		mPositionMs = 0;
		mState = STATE_IDLE;
	}

	@Implementation
	protected synchronized void native_seekTo(int position) {
		if (mDurationMs < 0) {
			return;
		}
		mPositionMs = Math.max(0, Math.min(mDurationMs, position * 1000L));
		if (mState == STATE_STARTED) {
			play();
		}
	}

	@Implementation
	protected synchronized int native_getCurrentPosition() {
		return (int) (position() / 1000);
	}

	@Implementation
	protected synchronized int native_getDuration() {
		return mDurationMs < 0 ? 0 : (int) (mDurationMs / 1000);
	}

	@Implementation
	protected synchronized boolean native_isPlaying() {
		return mState == STATE_STARTED;
	}

	@Implementation
	protected synchronized boolean native_isLooping() {
		return mLooping;
	}

	@Implementation
	protected synchronized void native_setLooping(boolean looping) {
		mLooping = looping;
	}

	@Implementation
	protected void native_setTimeout(long start, long findstream, long read) {
	}

	private long position() {
		if (mState != STATE_STARTED) {
			return mPositionMs;
		}
		return Math.min(mDurationMs, mPositionMs + SystemClock.uptimeMillis() - mSinceMs);
	}

	/** Plays on from mPositionMs and sets the end on the host's clock. */
	private void play() {
		mState = STATE_STARTED;
		mSinceMs = SystemClock.uptimeMillis();
		mClock.removeCallbacks(mEnd);
		mClock.postAtTime(mEnd, mSinceMs + mDurationMs - mPositionMs);
	}

	private synchronized void onEnd() {
		if (mState != STATE_STARTED) {
			return;
		}
		if (mLooping) {
			mPositionMs = 0;
			play();
			return;
		}
		mPositionMs = mDurationMs;
		mState = STATE_COMPLETED;
		post(STATE_COMPLETED, 0);
	}

	private void post(int state, int code) {
		ReflectionHelpers.callStaticMethod(QtMediaPlayer.class, "postEventFromNative",
				ClassParameter.from(Object.class, mPlayerRef),
				ClassParameter.from(int.class, state),
				ClassParameter.from(int.class, code));
	}
}
