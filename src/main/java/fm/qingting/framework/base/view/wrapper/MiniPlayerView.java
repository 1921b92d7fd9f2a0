/*
 * A bottom playback bar that lays out a playlist button, a program name, a play-state button, a
 * next button and a thin progress bar on a 720x120 design grid. It registers itself as the click
 * listener of its widgets and as a listener on the shared PlayerAgent. Player events swap the
 * state icon and start or stop a once-a-second tick that copies the player position into the
 * progress bar. Attaching re-registers the listeners and resyncs the bar, and detaching stops the
 * tick and unregisters.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.os.Handler;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtProgressBarWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.player.MediaPlayListController;
import fm.qingting.topic.helper.RedirectHelper;

import java.util.ArrayList;

/**
 * 放在最底部的播放控制条
 */
public class MiniPlayerView extends QtView implements QtWidget.OnClickListener,PlayerAgent.OnPreparingListener,PlayerAgent.OnPreparedListener,PlayerAgent.OnStartedListener,PlayerAgent.OnPausedListener,PlayerAgent.OnCompletedListener,PlayerAgent.OnErrorListener{

    private static final String TAG = "MiniPlayerView";

    /**
     * new Handler() binds to the looper of the thread that builds the view, so every tick runs on
     * that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * A single runnable instance lets removeCallbacks cancel whichever tick is pending.
     */
    private UpdateTimeRunnable mUpdateRunnable = new UpdateTimeRunnable();

    private QtImageWidget mPlayListIv;
	private QtTextWidget mProgramNameTv;
	private QtImageWidget mPlayStateIv;
	private QtImageWidget mPlayNextIv;
	private QtProgressBarWidget mProgressBarPv;
	private PlayerAgent mPlayer;

	public MiniPlayerView(Context context) {
		super(context);
        // mPlayer must be set before setListener and setData, because both call into it.
        mPlayer = PlayerAgent.getInstance();
		setView(context);
		setLayout();
		setListener();
        setData();
        setBackgroundResource(R.color.background_navigation);
	}
	
	private void setView(Context context) {
        mPlayListIv = new QtImageWidget(context);
        mPlayListIv.setImage(R.drawable.mini_player_logo_playlist);
        mPlayListIv.setHighlightImage(R.drawable.mini_player_logo_playlist_s);
        mPlayListIv.setBorderColorResource(R.color.background_navigation);
        addView(mPlayListIv);
		mProgramNameTv = new QtTextWidget(context);
		mProgramNameTv.setTextSizeResource(R.integer.font_size_little);
		mProgramNameTv.setTextColorResource(R.color.font_inverse);
		addView(mProgramNameTv);
		mPlayStateIv = new QtImageWidget(context);
		mPlayStateIv.setImage(R.drawable.mini_player_logo_pause);
		mPlayStateIv.setHighlightImage(R.drawable.mini_player_logo_pause_s);
		addView(mPlayStateIv);
		mPlayNextIv = new QtImageWidget(context);
		mPlayNextIv.setImage(R.drawable.mini_player_logo_next);
		mPlayNextIv.setHighlightImage(R.drawable.mini_player_logo_next_s);
		addView(mPlayNextIv);
		mProgressBarPv = new QtProgressBarWidget(context);
		mProgressBarPv.setProgressColorResource(R.color.highlight_base);
		addView(mProgressBarPv);
	}
	
	private void setLayout() {
		// Going by the parameter names (pw, ph, w, h, l, t), each child sits in the same 720x120
		// parent grid. An 80-high icon at top 20 is centred vertically (20+80+20=120), and the
		// 5-high progress bar at top 115 ends exactly on the bottom edge.
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		mPlayListIv.setQtLayoutParams(720, 120, 80, 80, 20, 20);
		mProgramNameTv.setQtLayoutParams(720, 120, 380, 120, 110, 0);
		mPlayStateIv.setQtLayoutParams(720, 120, 80, 80, 510, 20);
		mPlayNextIv.setQtLayoutParams(720, 120, 80, 80, 620, 20);
		mProgressBarPv.setQtLayoutParams(720, 120, 720, 5, 0, 115);
	}
	
	private void setListener() {
        mPlayListIv.setOnClickListener(this);
        mProgramNameTv.setOnClickListener(this);
		mPlayStateIv.setOnClickListener(this);
		mPlayNextIv.setOnClickListener(this);
        mPlayer.setOnPreparingListener(this);
        mPlayer.setOnStartedListener(this);
        mPlayer.setOnPausedListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletedListener(this);
        mPlayer.setOnErrorListener(this);
	}

    /**
     * The progress bar only starts ticking when the player is already playing. Otherwise the name
     * is shown and the bar keeps whatever value it has.
     */
    private void setData(){
        mProgramNameTv.setText(mPlayer.getCurrentProgramName());
        if(mPlayer.isPlaying()){
            startUpdateTime();
        }
    }

    private void startUpdateTime(){
        // The name and max are re-read on each start because a new program may have begun, and
        // setMax takes the new duration before the first tick sets progress.
        mProgramNameTv.setText(mPlayer.getCurrentProgramName());
        mProgressBarPv.setMax(mPlayer.getDuration());
        // Removing before posting keeps a single self-reposting chain. Without it, every onStarted
        // would add another chain, and each chain would tick once a second.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.post(mUpdateRunnable);
    }

    private void stopUpdateTime(){
        // Only cancels the next tick, so the progress bar keeps its last value.
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    /**
     * A view attached again after a detach hears the player again and ticks if it plays; the
     * listeners are removed first so they are never added twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPlayer.removeListener(this);
        setListener();
        setData();
    }

    /**
     * The player outlives this view, so a detached view stops ticking and leaves its listeners.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdateTime();
        mPlayer.removeListener(this);
    }

	@Override
	public void onClick(QtWidget view) {
		if (view == mPlayListIv) {
            ArrayList<String> playlist = PlayerAgent.getInstance().getPlayList();
            // A null or empty playlist makes the button do nothing.
            if(playlist != null && playlist.size() != 0){
                //弹出播放列表界面
                ControllerManager.getInstance().startController(MediaPlayListController.class);
            }
		} else if(view == mPlayStateIv) {
			// The state icon is not changed here; it follows from the player callbacks below.
			mPlayer.play();
		} else if(view == mPlayNextIv) {
			mPlayer.playNext();
		} else {
			//打开播放详情页
			RedirectHelper.redirectToPlayerView();
		}
	}

    @Override
    public void onPreparing() {
        // The refresh icon stays until onStarted, onPaused or onCompleted replaces it, and onError
        // leaves the icon as it is.
        mPlayStateIv.setImage(R.drawable.mini_player_logo_refresh);
        mPlayStateIv.setHighlightImage(R.drawable.mini_player_logo_refresh_s);
    }

    @Override
    public void onPrepared(){

    }

    @Override
    public void onStarted() {
        mPlayStateIv.setImage(R.drawable.mini_player_logo_play);
        mPlayStateIv.setHighlightImage(R.drawable.mini_player_logo_play_s);
        startUpdateTime();
    }

    @Override
    public void onPaused() {
        mPlayStateIv.setImage(R.drawable.mini_player_logo_pause);
        mPlayStateIv.setHighlightImage(R.drawable.mini_player_logo_pause_s);
        stopUpdateTime();
    }

    @Override
    public void onCompleted() {
        mPlayStateIv.setImage(R.drawable.mini_player_logo_pause);
        mPlayStateIv.setHighlightImage(R.drawable.mini_player_logo_pause_s);
        stopUpdateTime();
    }

    @Override
    public void onError(int errorType){
        stopUpdateTime();
    }

    class UpdateTimeRunnable implements Runnable {

        @Override
        public void run() {
            // The first run comes straight from post, so progress updates at once and then every
            // 1000 ms until removeCallbacks.
            mProgressBarPv.setProgress(mPlayer.getCurrentPosition());

            mHandler.postDelayed(mUpdateRunnable, 1000);
        }

    }

}
