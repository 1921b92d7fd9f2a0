/*
 * Service that owns the media player and exposes it through a binder. setDataSource and start are
 * posted to a handler on the thread that created the service, where the player is loaded and
 * started; pause, seek and the getters act on the player directly. Player events are relayed to
 * the registered callback as PlayerAgent state codes, except the time-out error, which is handled
 * here by reloading the last URL and starting again. A phone-state listener pauses playback during
 * calls and resumes it afterwards.
 */
package fm.qingting.framework.media.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PlayerService extends Service implements QtMediaPlayer.OnPreparingListener,
		QtMediaPlayer.OnPreparedListener, QtMediaPlayer.OnStartedListener, QtMediaPlayer.OnCompletedListener,
		QtMediaPlayer.OnPausedListener, QtMediaPlayer.OnErrorListener {

	private static final String TAG = "PlayerService";
	
	/**
	 * what codes for PlayUnifyHandler; recovery reloads and starts in one step.
	 */
	private static final int MESSAGE_SETDATASOURCE = 0x1;
	private static final int MESSAGE_START = 0x2;
	private static final int MESSAGE_RECOVERY = 0x3;
	/**
	 * Set by registerCallback; each registration replaces the previous one, so only the latest
	 * receives events.
	 */
	private PlayerServiceCallback mCallback;
	private Binder mBinder;

	private QtMediaPlayer mPlayer = null;
	/**
	 * URL from the latest setDataSource call; the handler thread reads it when loading and when
	 * recovering.
	 */
	private String mUrl;
	
	private PlayUnifyHandler mPlayUnifyHandler;
	
	private boolean mPausedByCall;
	private TelephonyManager mTelephonyManager; 

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "create PlayerService");
		// Player listeners are attached here; binder calls can only come after onBind returns
		// mBinder.
		mBinder = new PlayerBinder();
		mPlayUnifyHandler = new PlayUnifyHandler();
		mPlayer = new QtMediaPlayer();
		mPlayer.setOnPreparingListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnStartedListener(this);
		mPlayer.setOnPausedListener(this);
		mPlayer.setOnCompletedListener(this);
		mPlayer.setOnErrorListener(this);
		mTelephonyManager =(TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		// Pauses only when something is playing and records that in mPausedByCall. On idle, only
		// playback stopped by a call resumes; a user pause stays paused.
		mTelephonyManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		mPausedByCall = false;
		Log.i(TAG, "end PlayerService");
	}
	class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE://无任何状态时
				if(mPausedByCall){
					mPausedByCall = false;
					mPlayer.start();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK://接起电话时
			// Ringing and answering share this branch; a call that rings and is then answered
			// pauses only once, because the second time isPlaying is false.
			case TelephonyManager.CALL_STATE_RINGING://电话进来时
				if(mPlayer.isPlaying()){
					mPlayer.pause();
					mPausedByCall = true;
				}
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		// Releases the player, then kills the current process.
		mPlayer.release();
		stopSelf();
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}

	@Override
	public void onPreparing(QtMediaPlayer mp) {
		Log.e(TAG,"Preparing");
		try {
			mCallback.callback(PlayerAgent.PLAYER_STATE_PREPARING, 0);
		} catch (RemoteException e) {
			Log.e(TAG, "State started fail to invoke callback.");
		}
	}

	@Override
	public void onPrepared(QtMediaPlayer mp) {
		Log.e(TAG,"onPrepared");
		try {
			mCallback.callback(PlayerAgent.PLAYER_STATE_PREPARED, 0);
		} catch (RemoteException e) {
			Log.e(TAG, "State prepared fail to invoke callback.");
		}
	}

	@Override
	public void onStarted(QtMediaPlayer mp) {
		Log.e(TAG,"Started");
		try {
			mCallback.callback(PlayerAgent.PLAYER_STATE_STARTED, 0);
		} catch (RemoteException e) {
			Log.e(TAG, "State started fail to invoke callback.");
		}
	}

	@Override
	public synchronized boolean onError(QtMediaPlayer mp, int error) {
		Log.e(TAG,"onError");
		if(error == QtMediaPlayer.OnErrorListener.MEDIA_ERROR_TIME_OUT){
			// 错误类型为-1时重新设置数据源并播放
			Log.e(TAG, "restart from Error");
			// A time-out is not passed on as an error; recovery reloads mUrl and starts. Every
			// error returns false.
			mPlayUnifyHandler.sendEmptyMessage(MESSAGE_RECOVERY);
		}else{
			try {
				mCallback.callback(PlayerAgent.PLAYER_STATE_ERROR, error);
			} catch (RemoteException e) {
				Log.e(TAG, "State error fail to invoke callback.");
			}
		}
		return false;
	}

	@Override
	public void onPaused(QtMediaPlayer mp) {
		Log.e(TAG,"paused");
		try {
			/**
			 * 播放暂停回调
			 */
			mCallback.callback(PlayerAgent.PLAYER_STATE_PAUSED, 0);
		} catch (RemoteException e) {
			Log.e(TAG, "State completed fail to invoke callback.");
		}
	}

	@Override
	public void onCompleted(QtMediaPlayer mp) {
		Log.e(TAG,"onCompleted");
		try {
			mCallback.callback(PlayerAgent.PLAYER_STATE_COMPLETED, 0);
		} catch (RemoteException e) {
			Log.e(TAG, "State completed fail to invoke callback.");
		}
	}

	class PlayerBinder extends PlayerServiceInterface.Stub {

		@Override
		public synchronized void setDataSource(String url) throws RemoteException {
			// Null or empty URLs are ignored. Otherwise the load is posted, and a start posted
			// after it on the same handler runs only after the load.
			if(url == null || url.equals("")){
				return;
			}
			Log.e(TAG,"setDataSource");
			mUrl = url;
			mPlayUnifyHandler.sendEmptyMessage(MESSAGE_SETDATASOURCE);
		}

		@Override
		public synchronized void start() throws RemoteException {
			Log.e(TAG,"start");
			mPlayUnifyHandler.sendEmptyMessage(MESSAGE_START);
		}

		@Override
		public synchronized void pause() throws RemoteException {
			// Unlike setDataSource and start, this and the calls below run directly on the binder
			// thread. A start still waiting on the main looper is dropped, so it cannot follow.
			mPlayUnifyHandler.removeMessages(MESSAGE_START);
			mPlayer.pause();
		}

		@Override
		public synchronized void seekTo(int seekTo) throws RemoteException {
			mPlayer.seekTo(seekTo);
		}

		@Override
		public synchronized int getDuration() throws RemoteException {
			return mPlayer.getDuration();
		}

		@Override
		public synchronized int getCurrentPosition() throws RemoteException {
			return mPlayer.getCurrentPosition();
		}

		@Override
		public synchronized boolean isPlaying() throws RemoteException {
			return mPlayer.isPlaying();
		}

		@Override
		public synchronized void setPlayerMode(int mode) throws RemoteException {
			//如果播放类型设置循环播放，那么到达最后会自动播放
			mPlayer.setLooping(mode ==  PlayerAgent.PLAYER_MODE_LOOPING ? true: false);
		}

		@Override
		public void registerCallback(PlayerServiceCallback callback) throws RemoteException {
			mCallback = callback;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

	}
	/**
	 * Uses the looper of the thread running onCreate, so load, start and recovery run one at a
	 * time in the order they were posted.
	 */
	class PlayUnifyHandler extends Handler{
		public PlayUnifyHandler() {
			super(Looper.myLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SETDATASOURCE:
				mPlayer.setDataSource(mUrl);
				break;
			case MESSAGE_START:
				mPlayer.start();
				break;
			case MESSAGE_RECOVERY:
				// Uses mUrl as it is now, the URL from the most recent setDataSource.
				mPlayer.setDataSource(mUrl);
				mPlayer.start();
				break;
			default:
				break;
			}
		}
	}
}
