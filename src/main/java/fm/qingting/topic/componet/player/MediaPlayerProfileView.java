/*
 * Shows the playing program's name with a per-second countdown of its remaining time, and a
 * sleep-timer countdown in a small button. The constructor builds the widgets, places them on a
 * 720x600 frame, registers with the PlayerAgent singleton and TimingCenter, and then seeds the
 * data. Each countdown is a Runnable on one shared Handler that reposts itself every 1000 ms.
 * Player start restarts the program countdown, while pause, completion and error cancel it.
 * TimingCenter's start and stop callbacks show or hide the timer, and detaching drops the
 * registrations and cancels both countdowns.
 */
package fm.qingting.topic.componet.player;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.helper.FontHelper;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.mymedia.TimingCenter;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;

class MediaPlayerProfileView extends QtView implements QtWidget.OnClickListener,
        PlayerAgent.OnStartedListener, PlayerAgent.OnCompletedListener, PlayerAgent.OnPausedListener, PlayerAgent.OnErrorListener, TimingCenter.OnTimingListener {
    private QtTextWidget mReminderTimeTv;
    private QtTextWidget mProgramNameTv;
    private QtButtonWidget mTimeOffBv;
    /**
     * Remaining program time, lowered by one on each 1000 ms tick and so counted in seconds; it is
     * derived in setData and onStarted.
     */
    private int mReminderTime;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so both
     * countdowns update widgets on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * A single instance of each runnable is kept, because removeCallbacks only cancels posts of
     * the same object.
     */
    private UpdateTimeRunnable mUpdateTimeRunnable = new UpdateTimeRunnable();
    private TimingOffRunnable mTimingOffRunnable = new TimingOffRunnable();
    private QtImageWidget mSigninIv;
    private QtTextWidget mSigninTv;

    /**
     * setView must run first, since setLayout, setListener and setData all touch the widgets it
     * creates.
     */
    public MediaPlayerProfileView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
        setData();
    }

    private void setView() {
        Context context = getContext();
        mReminderTimeTv = new QtTextWidget(context);
        mReminderTimeTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mReminderTimeTv.setTextSize(120);
        mReminderTimeTv.setTypeface(FontHelper.getRobotoThin());
        mReminderTimeTv.setTextColorResource(R.color.font_inverse);
        addView(mReminderTimeTv);

        mTimeOffBv = new QtButtonWidget(context);
        mTimeOffBv.setTextSizeResource(R.integer.font_size_little);
        mTimeOffBv.setRoundCorner(2);
        // The button stays hidden until startTimeOffRunnable makes it visible.
        mTimeOffBv.setvisiblity(View.INVISIBLE);
        mTimeOffBv.setTextColorResource(R.color.font_inverse);
        addView(mTimeOffBv);

        mProgramNameTv = new QtTextWidget(context);
        mProgramNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mProgramNameTv.setMaxLineLimit(2);
        mProgramNameTv.setTextSize(50);
        mProgramNameTv.setTextColorResource(R.color.font_inverse);
        addView(mProgramNameTv);

        mSigninTv = new QtTextWidget(context);
        mSigninTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mSigninTv.setText("签到");
        mSigninTv.setTextColorResource(R.color.font_inverse);
        mSigninTv.setTextSizeResource(R.integer.font_size_little);
        mSigninTv.setvisiblity(View.INVISIBLE);
        addView(mSigninTv);

        mSigninIv = new QtImageWidget(context);
        mSigninIv.setImage(R.drawable.player_logo_signin);
        mSigninIv.setHighlightImage(R.drawable.player_logo_signin_s);
        mSigninIv.setvisiblity(View.INVISIBLE);
        addView(mSigninIv);
    }

    private void setLayout() {
        // Every call passes the same 720x600 frame first. For example, the program name's width of
        // 660 at offset 30 leaves 30 on each side of 720.
        setQtLayoutParams(720, 600, 720, 600, 0, 0);
        mReminderTimeTv.setQtLayoutParams(720, 600, 720, 200, 0, 0);
        mTimeOffBv.setQtLayoutParams(720, 600, 100, 40, 600, 0);
        mProgramNameTv.setQtLayoutParams(720, 600, 660, 200, 30, 200);
        mSigninTv.setQtLayoutParams(720, 600, 100, 200, 620, 300);
        mSigninIv.setQtLayoutParams(720, 600, 200, 200, 540, 300);
    }

    private void setListener() {
        PlayerAgent.getInstance().setOnStartedListener(this);
        PlayerAgent.getInstance().setOnPausedListener(this);
        PlayerAgent.getInstance().setOnCompletedListener(this);
        PlayerAgent.getInstance().setOnErrorListener(this);
        TimingCenter.setOnTimingListener(this);
    }

    /**
     * Runs when the player screen is closed for good, since its controller's views leave the window
     * only then. The registrations made in setListener are dropped and both tickers stop.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerAgent.getInstance().removeListener(this);
        TimingCenter.removeOnTimingListener(this);
        stopUpdateTimeRunnable();
        stopTimeOffRunnable();
    }

    private void setData() {
        // For example, a duration of 1800 at position 600 gives 1200. The countdown only starts if
        // the player is already playing; otherwise the time text stays unset until onStarted.
        mReminderTime = PlayerAgent.getInstance().getCurrentProgram().getDuration() - PlayerAgent.getInstance().getCurrentPosition();
        mProgramNameTv.setText(PlayerAgent.getInstance().getCurrentProgramName());
        if (PlayerAgent.getInstance().isPlaying()) {
            startUpdateTimeRunnable();
        }
        if (TimingCenter.hasTimeOff()) {
            startTimeOffRunnable();
        }
    }

    private void startUpdateTimeRunnable() {
        // Clearing pending posts first keeps repeated starts from running two chains that would
        // tick twice per second.
        mHandler.removeCallbacks(mUpdateTimeRunnable);
        mHandler.post(mUpdateTimeRunnable);
    }

    private void stopUpdateTimeRunnable() {
        mHandler.removeCallbacks(mUpdateTimeRunnable);
    }

    @Override
    public void onError(int errorType) {
        // Stopping freezes the shown value. onStarted later recomputes mReminderTime from the
        // player, so the stale count is not reused.
        stopUpdateTimeRunnable();
    }

    @Override
    public void onPaused() {
        stopUpdateTimeRunnable();
    }

    @Override
    public void onCompleted() {
        stopUpdateTimeRunnable();
    }

    @Override
    public void onStarted() {
        // This is recomputed because the position or the program may have changed while the
        // countdown was stopped.
        mReminderTime = PlayerAgent.getInstance().getCurrentProgram().getDuration() - PlayerAgent.getInstance().getCurrentPosition();
        mProgramNameTv.setText(PlayerAgent.getInstance().getCurrentProgramName());
        startUpdateTimeRunnable();
    }

    // Counts the remaining program time down once per second.
    class UpdateTimeRunnable implements Runnable {
        @Override
        public void run() {
            // The value is shown before it is lowered. At 1 it shows 1, drops to 0 and posts no
            // more ticks, so 0 is never displayed.
            mReminderTimeTv.setText(TimeHelper.getDuration(mReminderTime));
            mReminderTime--;
            if (mReminderTime > 0) {
                mHandler.postDelayed(mUpdateTimeRunnable, 1000);
            }
        }
    }

    // Shows the seconds left until the sleep timer fires, refreshed once per second.
    class TimingOffRunnable implements Runnable {
        @Override
        public void run() {
            // getTimeOff is used as an absolute deadline in epoch milliseconds. For example,
            // 90,500 ms left truncates to 90 seconds.
            long millisLeft = TimingCenter.getTimeOff() - System.currentTimeMillis();
            int secondsLeft = (int) (millisLeft / 1000);
            // Once no whole second remains, the chain ends and the button keeps its last text and
            // visibility until onStop hides it.
            if (secondsLeft > 0) {
                mTimeOffBv.setText(TimeHelper.getDuration(secondsLeft));
                mHandler.postDelayed(mTimingOffRunnable, 1000);
            }
        }
    }

    @Override
    public void onClick(QtWidget v) {
    }

    private void startTimeOffRunnable() {
        // The button is made visible before the first post, so the first tick's text appears at
        // once.
        mTimeOffBv.setvisiblity(View.VISIBLE);
        mHandler.removeCallbacks(mTimingOffRunnable);
        mHandler.post(mTimingOffRunnable);
    }

    private void stopTimeOffRunnable() {
        mTimeOffBv.setvisiblity(View.INVISIBLE);
        mHandler.removeCallbacks(mTimingOffRunnable);
    }

    @Override
    public void onStart() {
        startTimeOffRunnable();
    }

    @Override
    public void onStop() {
        stopTimeOffRunnable();
    }
}
