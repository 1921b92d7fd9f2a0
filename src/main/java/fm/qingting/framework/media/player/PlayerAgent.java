/*
 * Keeps one app-wide link to the player service and turns playlist and program choices into play
 * requests for it. The constructor binds the service and starts a background looper. Once the
 * binder arrives, start, pause, seekTo and the getters go straight through it under mServiceLock,
 * while play requests are queued to the background thread, which sets the source and then starts.
 * The service reports state changes through Callback, which posts them to ListenerHandler on the
 * main thread. That handler writes play history, picks the next item by play mode and calls the
 * registered listeners. Playlist entries are identity strings that MediaHelper resolves to
 * programs.
 */
package fm.qingting.framework.media.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.helper.NetHelper;
import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.log.entity.PlayLogInfo;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.mymedia.PlayLogCenter;
import fm.qingting.topic.helper.MediaHelper;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *         播放板块得实时状态为 播放器播放状态 
 *         播放板块在一段时间内应该只和播放器Service连接一次，作为全局属性存在，防止在多个Activity之间频繁连接播放器
 *         一段时间内播放板块只与一个播放器交换数据，也就保证了播放板块状态的唯一性(当然在播放器服务死亡时播放板块会死亡重启，这时播放板块也需要重新初始化和播放器Servie连接)
 *         播放板块是播放器与播放板快之间数据的唯一出口 主要负责一下内容 1、播放进度索引 2、播放列表管理(播放列表外部设置，播放进度由内部计算) 3、播放节目管理 4、播放状态改变监听
 */
public class PlayerAgent {

	private final static String TAG = "PlayerAgent";

	/**
	 * 播放器状态，同播放器契约
	 */
	public static final int PLAYER_STATE_ERROR = 0;// 错误模式
	public static final int PLAYER_STATE_IDLE = 1;// 空闲模式
	public static final int PLAYER_STATE_PREPARING = 2;// 准备
	public static final int PLAYER_STATE_PREPARED = 3;// 准备完毕
	public static final int PLAYER_STATE_STARTED = 4;// 开始播放
	public static final int PLAYER_STATE_PAUSED = 5;// 暂停
	public static final int PLAYER_STATE_COMPLETED = 6;// 播放完毕
	/**
	 * PLAYER_STATE_IDLE and PLAYER_STATE_END have no case in ListenerHandler, so they reach its
	 * default branch and are ignored.
	 */
	public static final int PLAYER_STATE_END = 7;

	/**
	 * 播放器播放模式类型
	 */
	public static final int PLAYER_MODE_DIY = 1;
	public static final int PLAYER_MODE_ORDER = 2;// 顺序播放
	public static final int PLAYER_MODE_RANDOM = 3;// 随机播放
	/**
	 * Only LOOPING is passed to the service by setPlayerMode. On completion or a networked error,
	 * resolvePlayingMode advances for ORDER, jumps for RANDOM, replays for LOOPING and does
	 * nothing for DIY or any other value.
	 */
	public static final int PLAYER_MODE_LOOPING = 4;

	/**
	 * 播放板块全局引用
	 */
	private static PlayerAgent mInstance = null;

	/**
	 * Creates the singleton on first call. That construction binds the service and starts the
	 * start_play thread, so MyApplication's instance must already exist.
	 */
	public static PlayerAgent getInstance() {
		if (mInstance == null){
			mInstance = new PlayerAgent();
		}
		return mInstance;
	}

	/**
	 * Null until onServiceConnected; every call into it checks for null first and then does
	 * nothing or returns 0/false.
	 */
	private PlayerServiceInterface mService;
	private PlayerServiceConnection mServiceConnection;
	/**
	 * Stops a second bind while one is pending; onServiceConnected clears it.
	 */
	private boolean mIsConnecting;

	private int mPlayerMode = PLAYER_MODE_ORDER;

	/**
	 * Index into mPlayList; setCurrentIndex keeps it within 0..mPlayListSize-1.
	 */
	private int mCurrentProgramIndex;// 播放列表中当前节目的索引
	private ProgramInfo mCurrentProgram;// 播放中的节目
	/**
	 * Cached size used for the modulo in setCurrentIndex; play(ProgramInfo) and setPlayList
	 * refresh it.
	 */
	private int mPlayListSize;
	private ArrayList<String> mPlayList;// 播放列表 items均为节目标识
	/**
	 * Open history entry for the program now playing; resolvePlayHistory closes it with an end
	 * time and opens the next.
	 */
	private PlayLogInfo mCurrentPlayHistory;

	private ListenerHandler mListenerHandler;
	private ArrayList<OnPreparingListener> mPreparingListeners;
	private ArrayList<OnPreparedListener> mPreparedListeners;
	private ArrayList<OnStartedListener> mStartedListeners;
	private ArrayList<OnPausedListener> mPausedListeners;
	private ArrayList<OnCompletedListener> mCompletedListeners;
	private ArrayList<OnErrorListener> mErrorListeners;

	/**
	 * what codes for StartPlayHandler: a raw URL in obj, or a ProgramInfo whose local file or
	 * stream URL is chosen on the worker thread.
	 */
	private static final int MESSAGE_WHAT_URL = 1;
	private static final int MESSAGE_WHAT_PROGRAM = 2;

	/**
	 * Worker thread for StartPlayHandler, so the setDataSource and start binder calls run off the
	 * caller's thread.
	 */
	private HandlerThread mStartPlayThread;
	private StartPlayHandler mStartPlayHandler;
	/**
	 * Serialises calls into mService. getCurrentPosition, isPlaying and setPlayerMode only tryLock
	 * and skip the call when the lock is held.
	 */
	private Lock mServiceLock;
	// Counts pauses, so a start asked for before a pause does not begin playback after it.
	private volatile int mPauseCount;

	private PlayerAgent() {
		mCurrentProgramIndex = 0;
		mPlayListSize = 0;
		mPlayList = new ArrayList<String>();
		mListenerHandler = new ListenerHandler();

		mIsConnecting = false;
		// The thread must be started before getLooper, which waits for its looper; the bind comes
		// last, once the handlers it relies on exist.
		mStartPlayThread = new HandlerThread("start_play");
		mStartPlayThread.start();
		mStartPlayHandler = new StartPlayHandler(mStartPlayThread.getLooper());
		mServiceLock = new ReentrantLock();
		connectionPlayerService();
	}

	/**
	 * Binds through the application's base context with BIND_AUTO_CREATE, so the service is
	 * created if needed and the binding outlives any single Activity.
	 */
	private void connectionPlayerService() {
		if (!mIsConnecting) {
			mIsConnecting = true;
			Context ctx = MyApplication.getInstance().getBaseContext();
			Intent service = new Intent(ctx, PlayerService.class);
			mServiceConnection = new PlayerServiceConnection();
			ctx.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * 播放指定节目
	 * 
	 * @param program
	 */
	public void play(ProgramInfo program) {
		if (program == null) {
			return;
		}
		// Compared by reference, so an equal but distinct ProgramInfo object is still handled
		// below.
		if (mCurrentProgram == program) {
			return;
		}
		mCurrentProgram = program;
		int index = mPlayList.indexOf(mCurrentProgram.getIdentity());
		// A missing identity is inserted at the current index, shifting the old current item one
		// place on: [a,b,c] at index 1 plus x gives [a,x,b,c], then index 1 plays. setCurrentIndex
		// re-resolves the entry through MediaHelper, so mCurrentProgram ends up as MediaHelper's
		// object for that identity.
		if (index == -1) {
			mPlayList.add(mCurrentProgramIndex, mCurrentProgram.getIdentity());
			mPlayListSize = mPlayList.size();
			setCurrentIndex(mCurrentProgramIndex);
		} else {
			setCurrentIndex(index);
		}

	}

	/**
	 * 播放指定url
	 * 
	 * @param url
	 */
	public void play(String url) {
		mPlayList.clear();
		// History is closed while mCurrentProgram still points at the old program, and only then
		// is the program cleared.
		resolvePlayHistory();
		mCurrentPlayHistory = null;
		mCurrentProgram = null;
		mCurrentProgramIndex = 0;
		// mPauseCount is captured now; if pause() runs before the worker handles this message,
		// handlerPlay loads the source without starting it.
		mStartPlayHandler.obtainMessage(MESSAGE_WHAT_URL, mPauseCount, 0, url).sendToTarget();
	}

	/**
	 * 播放或者暂停
	 */
	public void play() {
		// Pauses when playing, resumes when a position is known, otherwise restarts the current
		// index. getCurrentPosition also returns 0 when unbound or when the lock is busy, and then
		// the item is restarted rather than resumed.
		if (isPlaying()) {
			pause();
		} else {
			if (getCurrentPosition() != 0) {
				start();
			} else {
				setCurrentIndex(mCurrentProgramIndex);
			}
		}
	}

	/**
	 * 播放下一个节目
	 */
	public void playNext() {
		Log.e(TAG, "playNext");
		// From the last item the offset equals the size and wraps to 0 in setCurrentIndex.
		setCurrentIndex(mCurrentProgramIndex + 1);
	}

	/**
	 * 播放上一个节目
	 */
	public void playPre() {
		// From index 0 this gives -1, which setCurrentIndex turns into size-1: size 4 gives
		// (4-1)%4 = 3.
		setCurrentIndex(mCurrentProgramIndex - 1);
	}

	/**
	 * 随机播放
	 */
	public void playRandom() {
		// The value from StringHelper.random is wrapped by mPlayListSize in setCurrentIndex.
		setCurrentIndex(StringHelper.random(mPlayList.size()));
	}

	/**
	 * 播放开始
	 */
	public void start() {
		// Resumes whatever source is loaded, on the caller's thread, unlike startPlay, which goes
		// through StartPlayHandler.
		if (mService == null) {
			return;
		}
		try {
			mServiceLock.lock();
			mService.start();
		} catch (RemoteException e) {
			Log.e(TAG, "Failed start.");
		} finally {
			mServiceLock.unlock();
		}
	}

	/**
	 * 开始播放
	 * 播放链接由mCurrentProgram决定
	 */
	public void startPlay() {
		// The program object and pause count are read now and carried in the message, not read
		// again later on the worker.
		mStartPlayHandler.obtainMessage(MESSAGE_WHAT_PROGRAM, mPauseCount, 0, mCurrentProgram).sendToTarget();
	}

	/**
	 * 处理播放历史
	 */
	private void resolvePlayHistory() {
		// Without an open entry it only opens one; otherwise it stamps the end time, hands the
		// entry to PlayLogCenter and opens a new one for mCurrentProgram.
		if (mCurrentPlayHistory == null) {
			renewPlayHistoryItem();
		} else {
			mCurrentPlayHistory.setEndPlayTime(System.currentTimeMillis());
			PlayLogCenter.put(mCurrentPlayHistory);
			renewPlayHistoryItem();
		}
	}

	private void renewPlayHistoryItem() {
		// With no current program no entry is created and mCurrentPlayHistory keeps its value.
		if (mCurrentProgram != null) {
			mCurrentPlayHistory = new PlayLogInfo();
			mCurrentPlayHistory.setName(mCurrentProgram.getName());
			mCurrentPlayHistory.setSourceType(mCurrentProgram.getType());
			mCurrentPlayHistory.setId(mCurrentProgram.getId());
			mCurrentPlayHistory.setUplevelId(mCurrentProgram.getUplevelId());
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (mService == null) {
			return;
		}
		try {
			// The count rises under mServiceLock, the lock handlerPlay holds while comparing it,
			// so a queued start either finished before this pause or sees the new count and only
			// loads its source.
			mServiceLock.lock();
			mPauseCount++;
			mService.pause();
		} catch (RemoteException e) {
			Log.e(TAG, "Failed pause.");
		} finally {
			mServiceLock.unlock();
		}
	}

	/**
	 * 跳转到指定播放位置
	 * @param seekTo
	 */
	public void seekTo(int seekTo) {
		// Does nothing before the service is bound; a RemoteException is logged and dropped.
		if (mService == null) {
			return;
		}
		try {
			mServiceLock.lock();
			mService.seekTo(seekTo);
		} catch (RemoteException e) {
			Log.e(TAG, "Failed seek to: " + seekTo);
		} finally {
			mServiceLock.unlock();
		}
	}

	/**
	 * Waits for the lock, unlike getCurrentPosition and isPlaying; returns 0 when unbound or on
	 * RemoteException.
	 */
	public int getDuration() {
		int duration = 0;
		if (mService != null) {
			try {
				mServiceLock.lock();
				duration = mService.getDuration();
			} catch (RemoteException e) {
				Log.e(TAG, "Failed getDuation.");
			} finally {
				mServiceLock.unlock();
			}

		}
		return duration;
	}

	public int getCurrentPosition() {
		int position = 0;
		// With tryLock, a busy lock returns 0 at once, so callers cannot tell busy from position
		// 0.
		if (mService != null && mServiceLock.tryLock()) {
			try {
				position = mService.getCurrentPosition();
			} catch (RemoteException e) {
				Log.e(TAG, "Failed getCurrentPosition.");
			} finally {
				mServiceLock.unlock();
			}
		}
		return position;
	}

	public boolean isPlaying() {
		boolean isPlaying = false;
		// Returns false while unbound or while another call holds the lock.
		if (mService != null && mServiceLock.tryLock()) {
			try {
				isPlaying = mService.isPlaying();
			} catch (RemoteException e) {
				Log.e(TAG, "Failed isPlaying.");
			} finally {
				mServiceLock.unlock();
			}
		}
		return isPlaying;
	}

	/**
	 * 设置播放模式
	 * @param playerMode
	 */
	public void setPlayerMode(int playerMode) {
		// The mode is stored first; the service is told only when the new mode is LOOPING and the
		// lock is free at that moment.
		if (mPlayerMode == playerMode) {
			return;
		} else {
			mPlayerMode = playerMode;
			if (mPlayerMode == PLAYER_MODE_LOOPING) {
				if (mService != null && mServiceLock.tryLock()) {
					try {
						mService.setPlayerMode(mPlayerMode);
					} catch (RemoteException e) {
						Log.e(TAG, "Looping playing!");
					} finally {
						mServiceLock.unlock();
					}
				}
			}
		}
	}

	/**
	 * 设置当前播放项，跳过无法获取的节目
	 * @param offset 
	 */
	public void setCurrentIndex(int offset) {
		if (mPlayList.size() == 0){
			return ;
		}
		// Adding the size before the modulo lets an offset of -1 wrap: size 5 with offset -1 gives
		// 4, and offset 5 gives 0.
		mCurrentProgramIndex = (mPlayListSize + offset) % mPlayListSize;

		// Entries MediaHelper cannot resolve are skipped, moving forward and wrapping past the
		// end. After one pass in which none resolves, nothing is started.
		int skipped = 0;
		while ((mCurrentProgram = MediaHelper.getProgram(mPlayList.get(mCurrentProgramIndex))) == null) {
			if (++skipped == mPlayListSize) {
				return;
			}
			// For example, with size 3, starting at 2 and entries 2 and 0 unresolved: it tries 2,
			// then 0, then plays 1.
			mCurrentProgramIndex = (mCurrentProgramIndex + 1) % mPlayListSize;
		}
		// Reached only with a resolved mCurrentProgram.
		startPlay();
	}

	/**
	 * 获取当前播放项的索引
	 * @return
	 */
	public int getCurrentProgramIndex() {
		return mCurrentProgramIndex;
	}

	/**
	 * 获取播放列表
	 * @return
	 */
	public ArrayList<String> getPlayList() {
		// Returns the internal list itself, so callers' changes affect later indexing.
		return mPlayList;
	}

	/**
	 * 设置播放列表，同时播放第一首
	 * @param playList
	 */
	public void setPlayList(ArrayList<String> playList) {
		setPlayList(playList, 0);
	}

	/**
	 * 设置播放列表，同时选定播放项
	 * 
	 * @param playList
	 * @param programIndex
	 */
	public void setPlayList(ArrayList<String> playList, int programIndex) {
		// A null or empty list is ignored and the old list kept; an index of -1 is treated as 0.
		if (playList == null || playList.size() == 0) {
			return;
		}
		if (programIndex == -1) {
			programIndex = 0;
		}
		mPlayList.clear();
		mPlayList.addAll(playList);
		mPlayListSize = mPlayList.size();
		int index = -1;
		if (mCurrentProgram != null) {
			index = playList.indexOf(mCurrentProgram.getIdentity());
		}
		// If the current program is in the new list and still playing, playback continues and only
		// the index moves. Otherwise programIndex is resolved and started, which restarts even the
		// same program when it is paused.
		if (index != -1 && isPlaying()) {
			mCurrentProgramIndex = index;
		} else {
			setCurrentIndex(programIndex);
		}

	}

	/**
	 * 设置准备监听
	 * @param listener
	 */
	public void setOnPreparingListener(OnPreparingListener listener) {
		// Listeners are only appended, so adding one twice calls it twice. They live as long as
		// the singleton unless removeListener removes them.
		if (listener != null) {
			if (mPreparingListeners == null) {
				mPreparingListeners = new ArrayList<OnPreparingListener>();
			}
			mPreparingListeners.add(listener);
		}
	}

	/**
	 * 设置准备完毕监听
	 * @param listener
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		if (listener != null) {
			if (mPreparedListeners == null) {
				mPreparedListeners = new ArrayList<OnPreparedListener>();
			}
			mPreparedListeners.add(listener);
		}
	}

	/**
	 * 设置播放开始监听
	 * @param listener
	 */
	public void setOnStartedListener(OnStartedListener listener) {
		if (listener != null) {
			if (mStartedListeners == null) {
				mStartedListeners = new ArrayList<OnStartedListener>();
			}
			mStartedListeners.add(listener);
		}
	}

	/**
	 * 设置播放暂停监听
	 * @param listener
	 */
	public void setOnPausedListener(OnPausedListener listener) {
		if (listener != null) {
			if (mPausedListeners == null) {
				mPausedListeners = new ArrayList<OnPausedListener>();
			}
			mPausedListeners.add(listener);
		}
	}

	/**
	 * 设置播放完毕监听
	 * @param listener
	 */
	public void setOnCompletedListener(OnCompletedListener listener) {
		if (listener != null) {
			if (mCompletedListeners == null) {
				mCompletedListeners = new ArrayList<OnCompletedListener>();
			}
			mCompletedListeners.add(listener);
		}
	}

	/**
	 * 设置播放错误监听
	 * @param listener
	 */
	public void setOnErrorListener(OnErrorListener listener) {
		if (listener != null) {
			if (mErrorListeners == null) {
				mErrorListeners = new ArrayList<OnErrorListener>();
			}
			mErrorListeners.add(listener);
		}
	}

	/**
	 * Removes the listener from every list it was added to.
	 * @param listener
	 */
	public void removeListener(Object listener) {
		// ArrayList.remove matches by equals and drops only the first match in each list, so a
		// listener added twice to one list is still called once.
		for (ArrayList<?> listeners : new ArrayList<?>[] { mPreparingListeners, mPreparedListeners,
				mStartedListeners, mPausedListeners, mCompletedListeners, mErrorListeners }) {
			if (listeners != null) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * 获取当前播放程序信息
	 * @return 
	 */
	public ProgramInfo getCurrentProgram() {
		return mCurrentProgram;
	}

	/**
	 * 方法名称： getCurrentProgramName 功能介绍：当前节目名称
	 * @return
	 */
	public String getCurrentProgramName() {
		// Shown as the name when nothing is playing.
		return mCurrentProgram != null ? mCurrentProgram.getName() : "暂无播放节目";
	}

	/**
	 * 方法名称： getCurrentProgramIdentity 功能介绍：返回当前播放节目标识
	 * 
	 * @return
	 */
	public String getCurrentProgramIdentity() {
		return mCurrentProgram != null ? mCurrentProgram.getIdentity() : null;
	}

	class PlayerServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The callback is registered at once, so service state changes start reaching
			// ListenerHandler from this point on.
			PlayerServiceInterface player = PlayerServiceInterface.Stub.asInterface(service);
			if (player != null) {
				mService = player;
				try {
					mService.registerCallback(new Callback());
				} catch (RemoteException e) {
					Log.e(TAG, "Failed to register Callback to PlayerService");
					e.printStackTrace();
				}
			}
			// Cleared whether or not asInterface gave a usable interface.
			mIsConnecting = false;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Bound to the main looper, so history updates, auto-advance and every listener call run on
	 * the UI thread whichever binder thread reported the state.
	 */
	class ListenerHandler extends Handler {

		public ListenerHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAYER_STATE_COMPLETED:
				// The next item is chosen and queued first, so the history closed next belongs to
				// the finished program and the new entry already names the next one.
				resolvePlayingMode();
				resolvePlayHistory();
				if (mCompletedListeners != null) {
					for (int i = 0; i < mCompletedListeners.size(); i++) {
						mCompletedListeners.get(i).onCompleted();
					}
				}
				break;
			case PLAYER_STATE_ERROR:
				Log.e(TAG, "Error");
				// With a network, an error advances like completion; without one, a toast is shown
				// and nothing advances. The error listeners get the code from arg1 in both cases.
				if (NetHelper.isOpenNetwork()) {
					resolvePlayingMode();
				} else {
					Toast.makeText(MyApplication.getInstance().getBaseContext(), "看官，无可用网络，请链接网络。", Toast.LENGTH_SHORT).show();
				}
				if (mErrorListeners != null) {
					for (int i = 0; i < mErrorListeners.size(); i++) {
						mErrorListeners.get(i).onError(msg.arg1);
					}
				}
				break;
			case PLAYER_STATE_PAUSED:
				Log.e(TAG, "Paused");
				if (mPausedListeners != null) {
					for (int i = 0; i < mPausedListeners.size(); i++) {
						mPausedListeners.get(i).onPaused();
					}
				}
				break;
			case PLAYER_STATE_PREPARING:
				Log.e(TAG, "Preparing");
				if (mPreparingListeners != null) {
					for (int i = 0; i < mPreparingListeners.size(); i++) {
						mPreparingListeners.get(i).onPreparing();
					}
				}
				break;
			case PLAYER_STATE_PREPARED:
				// Each prepared source closes the previous history entry and opens a fresh one for
				// the current program.
				resolvePlayHistory();
				if (mPreparedListeners != null) {
					for (int i = 0; i < mPreparedListeners.size(); i++) {
						mPreparedListeners.get(i).onPrepared();
					}
				}
				break;
			case PLAYER_STATE_STARTED:
				if (mStartedListeners != null) {
					for (int i = 0; i < mStartedListeners.size(); i++) {
						mStartedListeners.get(i).onStarted();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * LOOPING sends the current program through startPlay again; DIY and unknown modes do nothing.
	 */
	private void resolvePlayingMode() {
		switch (mPlayerMode) {
		case PLAYER_MODE_ORDER:
			playNext();
			break;
		case PLAYER_MODE_RANDOM:
			playRandom();
			break;
		case PLAYER_MODE_LOOPING:
			startPlay();
			break;
		default:
			break;
		}
	}

	/**
	 * Called by the service on a binder thread; posting to mListenerHandler moves the state onto
	 * the main thread.
	 */
	class Callback extends PlayerServiceCallback.Stub {

		@Override
		public void callback(int state, int errorType) throws RemoteException {

			// 错误类型放入arg1，供错误监听读取
			Message msg = mListenerHandler.obtainMessage(state, errorType, 0);

			mListenerHandler.sendMessage(msg);
		}

	}

	/**
	 * Runs on the start_play thread; mUrl is set and read only there.
	 */
	class StartPlayHandler extends Handler {
		private String mUrl;

		public void setUrl(String url) {
			mUrl = url;
		}

		public StartPlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT_URL:
				setUrl((String) msg.obj);
				handlerPlay(msg.arg1);
				break;
			case MESSAGE_WHAT_PROGRAM:
				// The program travels with the message, since the main thread may have moved on
				// from it. A finished download is played from its local file in preference to the
				// stream URL.
				ProgramInfo program = (ProgramInfo) msg.obj;
				// A finished download is played from its local file, otherwise from the stream
				// URL.
				if (program.getDownloadState() == DownloadManager.DownloadState.DOWNLOADED) {
					mUrl = program.getDownloadFileName();
				} else {
					mUrl = program.getPlayUrl();
				}
				handlerPlay(msg.arg1);
				break;
			}
		}

		private void handlerPlay(int pauseCount) {
			if (mService == null) {
				return;
			}
			try {
				// Setting the source and starting happen under one hold of mServiceLock, so no
				// pause can slip between comparing the counts and starting.
				mServiceLock.lock();
				mService.setDataSource(mUrl);
				// After a pause that came since this start was asked for, the source is only loaded.
				if (pauseCount == mPauseCount) {
					mService.start();
				}
			} catch (RemoteException e) {
				Log.e(TAG, "Failed startPlay " + e.getMessage());
			} finally {
				mServiceLock.unlock();
			}
		}
	}

	/**
	 * 播放准备回调
	 * 
	 */
	public interface OnPreparingListener {
		public void onPreparing();
	}

	/**
	 * 播放准备完毕回调
	 * 
	 */
	public interface OnPreparedListener {
		public void onPrepared();
	}

	/**
	 * 播放开始回调
	 * 
	 */
	public interface OnStartedListener {
		public void onStarted();
	}

	/**
	 * 播放暂停回调
	 * 
	 */
	public interface OnPausedListener {
		public void onPaused();
	}

	/**
	 * 播放完毕回调
	 * 
	 */
	public interface OnCompletedListener {
		public void onCompleted();
	}

	/**
	 * 播放错误回调
	 * 
	 */
	public interface OnErrorListener {
		/**
		 * error carries the code the service passed through msg.arg1.
		 */
		public void onError(int error);
	}
}
