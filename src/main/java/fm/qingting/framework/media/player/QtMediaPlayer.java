/*
 * Wraps the native library "qtmedia" as a media player object. The Java methods pass straight
 * through to native methods. The native side reports state changes through postEventFromNative
 * with a weak reference to the player. Those reports become Handler messages, which EventHandler
 * turns into listener calls on the looper chosen at construction. Because of that, listeners run
 * on that looper's thread rather than on the thread that raised the event.
 */
package fm.qingting.framework.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class QtMediaPlayer {

    private static String TAG = "QtMediaPlayer";

    /**
     * These values arrive as status_type from native code and become Message.what, and
     * EventHandler switches on them. Any other value is only logged as unknown.
     */
    private final static int MEDIA_STATE_ERROR = 0;
    private final static int MEDIA_STATE_IDLE = 1;
    private final static int MEDIA_STATE_PREPARING = 2;
    private final static int MEDIA_STATE_PREPARED = 3;
    private final static int MEDIA_STATE_STARTED = 4;
    private final static int MEDIA_STATE_PAUSED = 5;
    private final static int MEDIA_STATE_COMPLETED = 6;
    private final static int MEDIA_STATE_END = 7;

    public interface OnCompletedListener {
        // called on end of a medai source
        void onCompleted(QtMediaPlayer player);
    }

    public interface OnPausedListener {
        // called when playback is paused
        void onPaused(QtMediaPlayer player);
    }

    /**
     * Error codes are negative. The one received is the status_code sent with MEDIA_STATE_ERROR
     * and is passed on as type.
     */
    public interface OnErrorListener {
        // time out
        int MEDIA_ERROR_TIME_OUT = -1;
        // general error
        int MEDIA_ERROR_UNKNOW     = -2;
        // IO error
        int MEDIA_ERROR_IO         = -3;
        // UnSupported media
        int MEDIA_ERROR_UNSUPPORTED = -4;
        // seek error
        int MEDIA_ERROR_SEEK = -5;
        // called on error; returning true also notifies the completed listener
        public boolean onError(QtMediaPlayer player, int type);
    }

    public interface OnPreparedListener {
        // called on prepare done
        public void onPrepared(QtMediaPlayer player);
    }

    public interface OnPreparingListener {
        public void onPreparing(QtMediaPlayer player);
    }

    public interface OnStartedListener {
        // called on start of play
        public void onStarted(QtMediaPlayer player);
    }

    // JNI private interface
    private native void native_init();

    private native void native_release();

    private native void native_setup(Object mediaplayerThis);

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native boolean native_isPlaying();

    private native boolean native_isLooping();

    private native void native_pause();

    private native void native_restart();

    private native void native_seekTo(int position);

    private native void native_setDataSource(String path);

    private native void native_setTimeout(long start, long findstream, long read);

    private native void native_setLooping(boolean looping);

    private native void native_start();

    private native void native_stop();

    // JNI private interface end

    // callback from native:
    // status_type is one of the MEDIA_STATE_* values,
    // status_code is the error type for MEDIA_STATE_ERROR
    @SuppressWarnings("unused")
    private static void postEventFromNative(Object mediaplayer_ref,
                                            int status_type, int status_code) {
        // The native side holds only a weak reference, so it does not keep the player alive. Once
        // the player has been collected, get returns null and the event is dropped.
        QtMediaPlayer mp = (QtMediaPlayer) ((WeakReference<?>) mediaplayer_ref).get();
        if (mp == null) {
            return;
        }
        if (mp.mEventHandler != null) {
            // obtainMessage(what, obj) autoboxes status_code into an Integer, which handleMessage
            // casts back for onError. sending the message moves delivery onto the handler's looper
            // thread.
            Message msg = mp.mEventHandler.obtainMessage(status_type,
                    status_code);
            mp.mEventHandler.sendMessage(msg);
        }
        return;
    }

    private class EventHandler extends Handler {

        private QtMediaPlayer mMediaPlayer;

        public EventHandler(QtMediaPlayer mp, Looper looper) {
            super(looper);
            mMediaPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // While the native context field is zero, queued events are discarded without reaching
            // any listener.
            if (mMediaPlayer.mNativeContext == 0) {
                Log.w(TAG, "mediaplayer went away with unhandled events");
                return;
            }
            // Every state change is logged at error level, whatever the state.
            Log.e(TAG, "player state: " + msg.what);
            switch (msg.what) {
                case MEDIA_STATE_ERROR:
                    boolean hasHandleError = false;
                    if (mOnErrorListener != null) {
                        hasHandleError = mOnErrorListener
                                .onError(mMediaPlayer, (Integer) msg.obj);
                    }
                    // Completion after an error fires only when onError returns true. With no
                    // error listener, or one that returns false, onCompleted is not called. For
                    // example, an error listener that returns true for type -3 causes onError and
                    // then onCompleted.
                    if (mOnCompletedListener != null && hasHandleError) {
                        mOnCompletedListener.onCompleted(mMediaPlayer);
                    }
                    return;

                case MEDIA_STATE_IDLE:
                    return;

                case MEDIA_STATE_PREPARING:
                    if (mOnPreparingListener != null) {
                        mOnPreparingListener.onPreparing(mMediaPlayer);
                    }
                    return;

                case MEDIA_STATE_PREPARED:
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mMediaPlayer);
                    }
                    return;

                case MEDIA_STATE_STARTED:
                    if (mOnStartedListener != null) {
                        mOnStartedListener.onStarted(mMediaPlayer);
                    }
                    return;

                case MEDIA_STATE_PAUSED:
                    if (mOnPausedListener != null) {
                        mOnPausedListener.onPaused(mMediaPlayer);
                    }
                    return;

                case MEDIA_STATE_COMPLETED:
                    if (mOnCompletedListener != null) {
                        mOnCompletedListener.onCompleted(mMediaPlayer);
                    }
                    return;

                case MEDIA_STATE_END:
                    Log.i(TAG, "End player.");
                    return;

                default:
                    Log.e(TAG, "Unknown state type " + msg.what);
                    break;
            }
        }
    }

    private AudioTrack getAudioTrack(int sampleRateInHz, int channelCount,
                                     String sampleFmt) {
        // Clamps the rate to 4000..48000 Hz, so 3000 becomes 4000 and 96000 becomes 48000.
        if (sampleRateInHz < 4000) {
            sampleRateInHz = 4000;
        } else if (sampleRateInHz > 48000) {
            sampleRateInHz = 48000;
        }
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        // Channel counts other than 1 or 2 keep the stereo default, so 6 channels are opened as
        // stereo.
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
        }
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Only the exact string "u8" selects 8-bit PCM. null or any other format uses 16-bit.
        if (sampleFmt != null && sampleFmt.equals("u8")) {
            audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        }
        // The track is created in streaming mode with the smallest buffer the platform reports for
        // these parameters.
        int buffer_size = AudioTrack.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                channelConfig, audioFormat, buffer_size, AudioTrack.MODE_STREAM);
    }

    /**
     * Stays null only when no looper could be found. postEventFromNative then drops every event.
     */
    private Handler mEventHandler;

    private int mNativeContext;

    @SuppressWarnings("unused")
    private int mListenerContext;

    // called on start of preparing
    @SuppressWarnings("unused")
    private OnPreparingListener mOnPreparingListener;

    // called on end of preparing
    @SuppressWarnings("unused")
    private OnPreparedListener mOnPreparedListener;

    // called on start of play
    @SuppressWarnings("unused")
    private OnStartedListener mOnStartedListener;

    // called on end of play
    @SuppressWarnings("unused")
    private OnCompletedListener mOnCompletedListener;

    @SuppressWarnings("unused")
    private OnPausedListener mOnPausedListener;

    @SuppressWarnings("unused")
    private OnErrorListener mOnErrorListener;

    /**
     * Events are delivered on the constructing thread's looper if it has one, otherwise on the
     * main looper.
     */
    public QtMediaPlayer() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
        }
        // This weak reference is what native code hands back as mediaplayer_ref in
        // postEventFromNative.
        native_setup(new WeakReference<QtMediaPlayer>(this));
    }

    /**
     * Listener fields are read when each message is handled, not when it is posted. A listener
     * set, or cleared with null, before delivery therefore applies to events already queued.
     */
    public void setOnPreparingListener(OnPreparingListener onPreparingListener) {
        this.mOnPreparingListener = onPreparingListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

    public void setOnStartedListener(OnStartedListener onStartedListener) {
        this.mOnStartedListener = onStartedListener;
    }

    public void setOnCompletedListener(OnCompletedListener onCompletedListener) {
        this.mOnCompletedListener = onCompletedListener;
    }

    public void setOnPausedListener(OnPausedListener onPausedListener) {
        this.mOnPausedListener = onPausedListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    public void setDataSource(String path) {
        native_setDataSource(path);
    }

    public void start() {
        native_start();
    }

    public void restart() {
        native_restart();
    }

    public void pause() {
        native_pause();
    }

    public int getDuration() {
        return native_getDuration();
    }

    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    public boolean isPlaying() {
        return native_isPlaying();
    }

    /**
     * The value is passed to native code unchanged.
     */
    public void seekTo(int seconds) {
        native_seekTo(seconds);
    }

    public boolean isLooping() {
        return native_isLooping();
    }

    /**
     * The three timeout values go straight to native code without any range checks here.
     */
    public void setTimeout(long start, long findstream, long read) {
        native_setTimeout(start, findstream, read);
    }

    public void setLooping(boolean looping) {
        native_setLooping(looping);
    }

    public void release() {
        native_release();
    }

    static {
        // Loading happens during class initialisation, before any native method can run. If the
        // library cannot be found, initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("qtmedia");
    }
}
