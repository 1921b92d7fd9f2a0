/*
 * Builds the "my" page of the home screen: a list whose header rows are a profile banner, a
 * collection count, the last played item, a sleep-timer countdown and a settings entry, with a
 * mini player underneath. The view registers itself with CollectionCenter, PlayLogCenter and
 * TimingCenter, so their change callbacks rewrite the matching row's info text. Taps on a row are
 * routed through ControllerManager, except the timer row, which opens a popup. The countdown is a
 * TimerRunnable on the application's shared Handler that ticks once a second; onStart restarts it
 * and onStop cancels it.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.MiniPlayerView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.log.entity.PlayLogInfo;
import fm.qingting.framework.media.mymedia.CollectionCenter;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.framework.media.mymedia.PlayLogCenter;
import fm.qingting.framework.media.mymedia.TimingCenter;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.my.MyCollectionController;
import fm.qingting.topic.componet.my.MyPlayHistoryController;
import fm.qingting.topic.componet.popup.PopupManager;
import fm.qingting.topic.componet.setting.SettingListController;

/**
 * The view is the one receiver for its rows' clicks and for every center callback it implements.
 */
public class HomeMyView extends QtViewGroup implements View.OnClickListener,
        CollectionCenter.OnCollectionOperationListener, PlayLogCenter.OnPlayLogOperationListener,
        MyMediaHelper.OnMyMediaListener, TimingCenter.OnTimingListener {

    private QtListView mUserListView;

    private MyPorfileView mProfileView;
    /**
     * These rows show placeholder info text that setCollectionInfo, setPlayHistoryInfo and the
     * timer later overwrite.
     */
    private CenterItemView mCollectionView;
    private CenterItemView mPlayHistoryView;
    private CenterItemView mTimerShutdownView;
    private CenterItemView mSettingView;

    private MiniPlayerView mPlayer;

    private CommonAdapter mAdapter;
    private CommonAdapter.AdapterFactory mFactory;

    /**
     * setView must run first, because the later steps use the child views it creates. Field
     * initializers such as mHandler and mRunnable have already run before this body starts, so
     * startRunnable can be reached from setData.
     */
    public HomeMyView(Context context) {
        super(context);

        setView();
        setLayout();
        setListener();
        setList();
        setData();

        this.setBackgroundResource(R.color.background_base);
    }

    private void setView() {
        Context context = getContext();

        mUserListView = new QtListView(context);
        this.addView(mUserListView);

        mProfileView = new MyPorfileView(context);
        mUserListView.addHeaderView(mProfileView);

        mCollectionView = new CenterItemView(context);
        mCollectionView.setAvatar(R.drawable.my_logo_collection);
        mCollectionView.setTitle("我的收藏");
        mCollectionView.setInfo("无收藏电台");
        mUserListView.addHeaderView(mCollectionView);

        mPlayHistoryView = new CenterItemView(context);
        mPlayHistoryView.setAvatar(R.drawable.my_logo_playhistory);
        mPlayHistoryView.setTitle("最近收听");
        mPlayHistoryView.setInfo("无收听记录");
        mUserListView.addHeaderView(mPlayHistoryView);

        mTimerShutdownView = new CenterItemView(context);
        mTimerShutdownView.setAvatar(R.drawable.my_logo_timeoff);
        mTimerShutdownView.setTitle("定时关闭");
        mTimerShutdownView.setInfo("");
        mUserListView.addHeaderView(mTimerShutdownView);

        mSettingView = new CenterItemView(context);
        mSettingView.setAvatar(R.drawable.my_logo_setting);
        mSettingView.setTitle("设置");
        mSettingView.setInfo("");
        mUserListView.addHeaderView(mSettingView);

        mPlayer = new MiniPlayerView(context);
        this.addView(mPlayer);
    }

    private void setLayout() {
        this.setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
        // The list is 1080 high at top 0 and the player is 120 high at top 1080, so together they
        // fill the 1200-unit frame.
        mUserListView.setQtLayoutParams(720, 1200, 720, 1080, 0, 0);

        mPlayer.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);

    }

    private void setList() {
        // createView always returns null, so the visible rows are only the header views added in
        // setView.
        mFactory = new CommonAdapter.AdapterFactory() {
            @Override
            public QtViewInterface createView(int position) {
                return null;
            }

        };

        mAdapter = new CommonAdapter(mFactory);
        mUserListView.setAdapter(mAdapter);
    }

    private void setListener() {
        mProfileView.setOnClickListener(this);
        mCollectionView.setOnClickListener(this);
        mPlayHistoryView.setOnClickListener(this);
        mTimerShutdownView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);

        // These registrations make onCollectonOperation and onPlayLogOperation refresh the
        // summaries.
        CollectionCenter.setListener(this);
        PlayLogCenter.setListener(this);

        TimingCenter.setOnTimingListener(this);
    }

    private void setData() {
        setCollectionInfo(this);
        setPlayHistoryInfo(this);

        // At construction the countdown starts only if a time-off is pending; onStart does not
        // make that check.
        if (TimingCenter.hasTimeOff()) {
            startRunnable();
        }

    }

    /**
     * setData passes this view as the listener, while the change callbacks pass null. For example,
     * a size of 3 shows "3个收藏电台" and 0 shows the empty text.
     */
    private void setCollectionInfo(MyMediaHelper.OnMyMediaListener listener) {
        int size = CollectionCenter.getListSize(listener);
        if (size != 0) {
            mCollectionView.setInfo(size + "个收藏电台");
        } else {
            mCollectionView.setInfo("暂无收藏");
        }
    }

    /**
     * If there is no last log, the empty text is shown; otherwise the row shows the log's name.
     */
    private void setPlayHistoryInfo(MyMediaHelper.OnMyMediaListener listener) {
        PlayLogInfo historyItem = PlayLogCenter.getLastLog(listener);
        if (historyItem != null) {
            mPlayHistoryView.setInfo(historyItem.getName());
        } else {
            mPlayHistoryView.setInfo("暂无播放记录");
        }
    }

    @Override
    public void onClick(View v) {
        // For the profile and timer rows, clazz stays null, and startController is still called
        // with it.
        Class<?> clazz = null;
        if (v == mProfileView) {
            clazz = null;
        } else if (v == mCollectionView) {
            clazz = MyCollectionController.class;
        } else if (v == mPlayHistoryView) {
            clazz = MyPlayHistoryController.class;
        } else if (v == mTimerShutdownView) {
            PopupManager.popupTimeOff();
        } else if (v == mSettingView) {
            clazz = SettingListController.class;
        }
        ControllerManager.getInstance().startController(clazz);
    }

    @Override
    public void onMyMedia() {
        setCollectionInfo(null);
        setPlayHistoryInfo(null);
    }

    @Override
    public void onCollectonOperation() {
        setCollectionInfo(null);
    }

    @Override
    public void onPlayLogOperation() {

        setPlayHistoryInfo(null);
    }

    // 定时关闭
    public static final String NOTICE_LISTENER_NAME = "UserCenterView";
    public static final String NOTICE_ACTION_DELETE_DOWNLOAD = "OnDeleteDownload";
    public static final String NOTICE_ACTION_DELETE_COLLECTION = "OnDeleteCollecton";
    public static final String NOTICE_ACTION_DELETE_PLAYHISTORY = "OnDeletePlayHistory";
    public static final String NOTICE_ACTION_DELETE_RESERVE = "OnDeleteReserve";
    private Handler mHandler = MyApplication.getInstance().getHandler();
    /**
     * Seconds left until time-off; each tick shows the value and then decrements it.
     */
    private int mTimeStamp;
    private TimerRunnable mRunnable = new TimerRunnable();

    private void startRunnable() {
        // Integer division truncates, so a time-off 90,500 ms away gives 90. Removing pending
        // callbacks before posting keeps a repeated start from running two chains, which would
        // count down twice per second.
        mTimeStamp = (int) ((TimingCenter.getTimeOff() - System.currentTimeMillis()) / 1000);
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    private void stopRunnable() {
        Log.e("stopRunnable", "stopRunnable");
        mHandler.removeCallbacks(mRunnable);
        mTimeStamp = 0;
        mTimerShutdownView.setInfo("");
    }

    class TimerRunnable implements Runnable {

        @Override
        public void run() {
            // The value is shown before it is decremented. Starting from 2, the row shows 2, 1 and
            // 0, then mTimeStamp reaches -1 and no further tick is posted.
            mTimerShutdownView.setInfo(TimeHelper.getDuration(mTimeStamp));
            mTimeStamp--;
            if (mTimeStamp >= 0) {
                mHandler.postDelayed(mRunnable, 1000);
            }
        }

    }

    @Override
    public void onStart() {
        startRunnable();
    }

    @Override
    public void onStop() {
        stopRunnable();
    }
}
