/*
 * Shows playback controls for the shared PlayerAgent: elapsed and total time, a seek bar, share,
 * previous, play, next and download buttons, a playlist entry, the channel name and a collect
 * toggle. Player callbacks drive a Handler loop. onStarted begins a once-per-second refresh of the
 * time label and bar. Pause, completion and error stop it, and preparing shows a rotating refresh
 * icon. Clicks go to the player, CollectionCenter, DownloadManager, the share popup or the
 * playlist controller. The channel comes from the current program's uplevel identity, and
 * mHasCollection is kept in step by checkCollection whenever a collection or my-media listener
 * fires.
 */
package fm.qingting.topic.componet.player;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.widget.Toast;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtProgressBarWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.framework.media.media.RequestIntent;
import fm.qingting.framework.media.mymedia.CollectionCenter;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.popup.PopupManager;
import fm.qingting.topic.helper.MediaHelper;

/**
 * The view implements every listener itself, so this one instance is registered with the widgets,
 * PlayerAgent and CollectionCenter, and onClick tells the buttons apart by reference.
 */
class MediaControllerView extends QtView implements MediaManager.OnMediaResponseListener, MyMediaHelper.OnMyMediaListener, QtWidget.OnClickListener, PlayerAgent.OnPreparingListener, PlayerAgent.OnStartedListener, QtProgressBarWidget.OnProgressChangeListener, PlayerAgent.OnCompletedListener, PlayerAgent.OnPausedListener, PlayerAgent.OnErrorListener, CollectionCenter.OnCollectionOperationListener {
    private QtTextWidget mChannelNameTv;
    private QtTextWidget mCurrentTimeTv;
    private QtTextWidget mEndTimeTv;
    private QtImageWidget mSharedIv;
    private QtLineWidget mSeperatorOneLv;
    private QtImageWidget mStateIv;
    private QtImageWidget mDownloadIv;
    private QtImageWidget mPlayMenuIv;
    private QtImageWidget mCollectionIv;
    private QtImageWidget mPreIv;
    private QtImageWidget mNextIv;
    private QtLineWidget mSeperatorTwoLv;
    private QtLineWidget mSeperatorThreeLv;
    private QtProgressBarWidget mProgressBarView;
    /**
     * Channel of the current program, found through MediaHelper; it stays null until a lookup
     * succeeds, and while it is null the collect button and checkCollection do nothing.
     */
    private VirtualChannelInfo mChannel;
    private ProgramInfo mProgram;
    private PlayerAgent mPlayer;
    /**
     * Local copy of whether mChannel is collected; the collect button reads it to choose between
     * delete and put, and checkCollection resets it.
     */
    private boolean mHasCollection;
    /**
     * Self-reposting refresh task; the Handler is built with no Looper argument, so it binds to
     * the constructing thread and the task runs there.
     */
    private ControllerUpdateRunnable mUpdateRunnable;
    private Handler mHandler;

    public MediaControllerView(Context context) {
        super(context);
        // The Handler and runnable must exist before setData, which starts the refresh loop at
        // once if the player is already playing.
        mHandler = new Handler();
        mUpdateRunnable = new ControllerUpdateRunnable();
        mPlayer = PlayerAgent.getInstance();
        // Widgets are created first because setLayout, setListener and setData all use them.
        setView();
        setLayout();
        setListener();
        setData();
        setBackgroundColor(637534207);
    }

    private void setView() {
        final Context context = getContext();

        mSeperatorOneLv = new QtLineWidget(context);
        addView(mSeperatorOneLv);

        mCurrentTimeTv = new QtTextWidget(context);
        mCurrentTimeTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mCurrentTimeTv.setText("00:00");
        mCurrentTimeTv.setTextColorResource(R.color.font_inverse);
        mCurrentTimeTv.setTextSize(20.0F);
        addView(mCurrentTimeTv);

        mProgressBarView = new QtProgressBarWidget(context);
        mProgressBarView.setProgress(50);
        mProgressBarView.setBackgroundColorResource(R.color.background_base);
        mProgressBarView.setProgressColorResource(R.color.font_base);
        mProgressBarView.setThumbColorResource(R.color.font_base);
        addView(mProgressBarView);

        mEndTimeTv = new QtTextWidget(context);
        mEndTimeTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mEndTimeTv.setText("00:00");
        mEndTimeTv.setTextColorResource(R.color.font_inverse);
        mEndTimeTv.setTextSize(20.0F);
        addView(mEndTimeTv);

        mSeperatorTwoLv = new QtLineWidget(context);
        addView(mSeperatorTwoLv);

        mSharedIv = new QtImageWidget(context);
        mSharedIv.setImage(R.drawable.player_logo_shared);
        mSharedIv.setHighlightImage(R.drawable.player_logo_shared_s);
        addView(mSharedIv);

        mPreIv = new QtImageWidget(context);
        mPreIv.setImage(R.drawable.player_logo_pre);
        mPreIv.setHighlightImage(R.drawable.player_logo_pre_s);
        addView(mPreIv);

        mStateIv = new QtImageWidget(context);
        mStateIv.setImage(R.drawable.player_logo_refresh);
        mStateIv.setHighlightImage(R.drawable.player_logo_refresh_s);
        mStateIv.startRotation();
        addView(mStateIv);

        mNextIv = new QtImageWidget(context);
        mNextIv.setImage(R.drawable.player_logo_next);
        mNextIv.setHighlightImage(R.drawable.player_logo_next_s);
        addView(mNextIv);

        mDownloadIv = new QtImageWidget(context);
        mDownloadIv.setImage(R.drawable.player_logo_download);
        mDownloadIv.setHighlightImage(R.drawable.player_logo_download_s);
        addView(mDownloadIv);

        mSeperatorThreeLv = new QtLineWidget(context);
        addView(mSeperatorThreeLv);

        mPlayMenuIv = new QtImageWidget(context);
        mPlayMenuIv.setImage(R.drawable.mini_player_logo_playlist);
        mPlayMenuIv.setHighlightImage(R.drawable.mini_player_logo_playlist_s);
        addView(mPlayMenuIv);

        mChannelNameTv = new QtTextWidget(context);
        mChannelNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mChannelNameTv.setTextColorResource(R.color.font_inverse);
        mChannelNameTv.setTextSizeResource(R.integer.font_size_middle);
        addView(mChannelNameTv);

        mCollectionIv = new QtImageWidget(context);
        mCollectionIv.setImage(R.drawable.player_logo_collection);
        mCollectionIv.setHighlightImage(R.drawable.player_logo_collection_s);
        addView(mCollectionIv);
    }

    private void setLayout() {
        // Each call gives a 720x480 reference box, then width, height, left and top inside it; the
        // numbers tile the top row: current time 0 to 100, progress bar 100 to 620, end time 620
        // to 720.
        this.setQtLayoutParams(720, 480, 720, 480, 0, 0);
        mSeperatorOneLv.setQtLayoutParams(720, 480, 720, 1, 0, 0);
        mCurrentTimeTv.setQtLayoutParams(720, 480, 100, 120, 0, 0);
        mProgressBarView.setQtLayoutParams(720, 480, 520, 40, 100, 40);
        mEndTimeTv.setQtLayoutParams(720, 480, 100, 120, 620, 0);

        mSeperatorTwoLv.setQtLayoutParams(720, 480, 720, 1, 0, 120);
        mSharedIv.setQtLayoutParams(720, 480, 80, 80, 20, 200);
        mPreIv.setQtLayoutParams(720, 480, 80, 80, 170, 200);
        // The state button is 150 tall and starts at 165, so its centre (165 + 75 = 240) lines up
        // with the centre of the 80-high buttons at 200 (200 + 40 = 240).
        mStateIv.setQtLayoutParams(720, 480, 150, 150, 285, 165);
        mNextIv.setQtLayoutParams(720, 480, 80, 80, 470, 200);

        mDownloadIv.setQtLayoutParams(720, 480, 80, 80, 620, 200);
        mSeperatorThreeLv.setQtLayoutParams(720, 480, 720, 1, 0, 360);
        mPlayMenuIv.setQtLayoutParams(720, 480, 80, 80, 20, 380);
        mChannelNameTv.setQtLayoutParams(720, 480, 480, 120, 120, 360);
        mCollectionIv.setQtLayoutParams(720, 480, 80, 80, 600, 380);

    }

    private void setListener() {
        mSharedIv.setOnClickListener(this);
        mPreIv.setOnClickListener(this);
        mStateIv.setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        mDownloadIv.setOnClickListener(this);
        mPlayMenuIv.setOnClickListener(this);
        mChannelNameTv.setOnClickListener(this);
        mCollectionIv.setOnClickListener(this);
        mProgressBarView.setOnProgressChangeListener(this);

        // CollectionCenter and PlayerAgent hold this view as a listener until onDetachedFromWindow
        // removes it.
        CollectionCenter.setListener(this);
        mPlayer.setOnPreparingListener(this);
        mPlayer.setOnStartedListener(this);
        mPlayer.setOnPausedListener(this);
        mPlayer.setOnCompletedListener(this);
        mPlayer.setOnErrorListener(this);
    }

    /**
     * Runs when the player screen is closed for good, since its controller's views leave the window
     * only then. The registrations made in setListener are dropped, and the timer loop and the
     * refresh icon's rotation stop.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CollectionCenter.removeListener(this);
        mPlayer.removeListener(this);
        stopControllerUpdateRunnable();
    }

    private void setData() {

        // Shows the player's state as it already is when the view is built; if nothing is playing,
        // the loop is not started and the rotating refresh icon from setView stays.
        mCurrentTimeTv.setText(TimeHelper.getDuration(mPlayer.getCurrentPosition()));
        mEndTimeTv.setText(TimeHelper.getDuration(mPlayer.getDuration()));
        if (mPlayer.isPlaying()) {
            startControllerUpdateRunnable();
        }

        mProgram = mPlayer.getCurrentProgram();
        if (mProgram != null) {
            setChannelName();
        }
        // This only has an effect if setChannelName found a channel; otherwise the collect icon
        // keeps its default image.
        checkCollection();
    }

    private void checkCollection() {
        if (mChannel != null) {
            mHasCollection = CollectionCenter.hasCollection(this, mChannel.getIdentity());
            if (mHasCollection) {
                mCollectionIv.setImage(R.drawable.player_logo_collected);
            }
            else {
                mCollectionIv.setImage(R.drawable.player_logo_collection);
                mCollectionIv.setHighlightImage(R.drawable.player_logo_collection_s);
            }
        }
    }

    private void setChannelName() {
        // The channel is looked up by the program's uplevel identity; if the lookup gives null,
        // the name stays empty and onMediaResponse fills it in after a successful response.
        mChannel = MediaHelper.getVirtualChannel(this, mProgram.getUplevelIdentity());
        if (mChannel != null) {
            mChannelNameTv.setText(mChannel.getName());
        }
    }

    /**
     * Runs on each start: it refreshes both time labels and switches the state icon to its playing
     * image. It sets the bar's max to the duration, so progress and seek values use the player's
     * position units, and then starts the loop.
     */
    private void startControllerUpdateRunnable() {
        mProgram = PlayerAgent.getInstance().getCurrentProgram();
        mCurrentTimeTv.setText(TimeHelper.getDuration(mPlayer.getCurrentPosition()));
        mEndTimeTv.setText(TimeHelper.getDuration(mPlayer.getDuration()));

        mStateIv.setImage(R.drawable.player_logo_play);
        mStateIv.setHighlightImage(R.drawable.player_logo_play_s);
        mStateIv.stopRotation();
        mProgressBarView.setMax(mPlayer.getDuration());

        // Removing any queued run first keeps a single loop; without it each onStarted would add
        // another chain posting every second.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.post(mUpdateRunnable);
    }

    private void stopControllerUpdateRunnable() {

        // Shows the pause image and cancels the queued tick; the labels and bar keep their last
        // values.
        mStateIv.setImage(R.drawable.player_logo_pause);
        mStateIv.setHighlightImage(R.drawable.player_logo_pause_s);
        mStateIv.stopRotation();
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    class ControllerUpdateRunnable implements Runnable {
        @Override
        public void run() {
            // Each tick reads the position, updates the label and bar, then reposts itself 1000 ms
            // later, so the loop runs until removeCallbacks cancels it.
            int currentTime = mPlayer.getCurrentPosition();
            mCurrentTimeTv.setText(TimeHelper.getDuration(currentTime));
            mProgressBarView.setProgress(currentTime);
            mHandler.postDelayed(mUpdateRunnable, 1000L);
        }
    }

    /**
     * Error, pause and completion all end the refresh loop the same way.
     */
    @Override
    public void onError(int error) {
        stopControllerUpdateRunnable();
    }

    @Override
    public void onPaused() {
        stopControllerUpdateRunnable();
    }

    @Override
    public void onCompleted() {
        stopControllerUpdateRunnable();
    }

    @Override
    public void onStarted() {
        // Each start re-reads the current program and duration, so a new track's length reaches
        // the end label and the bar's max.
        startControllerUpdateRunnable();
    }

    @Override
    public void onPreparing() {
        // Rechecks collection state for the channel held now, then shows the rotating refresh icon
        // until onStarted, onPaused, onCompleted or onError replaces it.
        checkCollection();
        mStateIv.setImage(R.drawable.player_logo_refresh);
        mStateIv.startRotation();
    }

    @Override
    public void onClick(QtWidget view) {
        if (view == mSharedIv) {
            MyApplication.getInstance().setShare(mProgram);
            PopupManager.popupShare();
        }
        else if (view == mPreIv) {
            mPlayer.playPre();
        }
        else if (view == mStateIv) {
            mPlayer.play();
        }
        else if (view == mNextIv) {
            mPlayer.playNext();
        }
        else if (view == mDownloadIv) {
            //判断是否下载过了
            VirtualProgramInfo vProgram = (VirtualProgramInfo) PlayerAgent.getInstance().getCurrentProgram();
            // nothing to download before a program is played
            if (vProgram == null) {
                return;
            }
            // Only UNDOWNLOAD starts a download; DOWNLOADED and every other state just show a
            // short toast about that state.
            switch (vProgram.getDownloadState()) {
                case UNDOWNLOAD:
                    Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
                    DownloadManager.getInstance().download(mProgram);
                    break;
                case DOWNLOADED:
                    Toast.makeText(getContext(), "已经下载", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(), "正在下载", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (view == mPlayMenuIv) {
            // Opens the playlist screen, which marks and scrolls to the current program.
            ControllerManager.getInstance().startController(MediaPlayListController.class);
        }
        else if (view == mChannelNameTv) {
            // tapping the channel name does nothing
        }
        else if (view == mCollectionIv) {
            // the channel may not be loaded yet
            if (mChannel == null) {
                return;
            }
            // Flips the flag and icon locally, then deletes or adds the channel by identity in
            // CollectionCenter; if CollectionCenter then calls onCollectonOperation,
            // checkCollection re-reads the real state.
            if (mHasCollection) {
                mHasCollection = false;
                mCollectionIv.setImage(R.drawable.player_logo_collection);
                mCollectionIv.setHighlightImage(R.drawable.player_logo_collection_s);
                CollectionCenter.delete(mChannel.getIdentity());
            }
            else {
                mHasCollection = true;
                mCollectionIv.setImage(R.drawable.player_logo_collected);
                CollectionCenter.putBaseInfo(mChannel.getIdentity());
            }
        }
    }

    @Override
    public void onMediaResponse(int state) {
        // Any state other than REQUEST_CODE_OK is ignored; on success the channel lookup is
        // retried by the current program's uplevel identity, and the name and collect icon are
        // refreshed.
        if (state == RequestIntent.REQUEST_CODE_OK) {
            mChannel = MediaHelper.getVirtualChannel(mProgram.getUplevelIdentity());
            if (mChannel != null) {
                mChannelNameTv.setText(mChannel.getName());
                checkCollection();
            }
        }
    }

    @Override
    public void onProgressChange(QtProgressBarWidget view, int progress) {
        // The bar's max is the player's duration, so progress is already a position the player can
        // seek to; for example, dragging to the middle of a bar whose max is 300000 seeks to
        // 150000.
        mPlayer.seekTo(progress);
    }

    @Override
    public void onMyMedia() {
        // My-media changes and collection operations both rerun checkCollection so the icon
        // matches CollectionCenter.
        checkCollection();
    }

    @Override
    public void onCollectonOperation() {
        checkCollection();
    }
}
