/*
 * Draws the header of the sleep-timer popup: a title on the left and an on/off switch on the
 * right. The switch starts in the state reported by TimingCenter.hasTimeOff. Flipping it either
 * starts a 30-minute timer or stops the running timer.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtSwitcherWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.mymedia.TimingCenter;
import fm.qingting.media.topic.ghost.R;

class TimeOffTitleView extends QtView implements QtSwitcherWidget.OnChangedListener {
    private QtTextWidget mTitleTw;
    private QtSwitcherWidget mSwitcherSv;

    public TimeOffTitleView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        final Context context = getContext();
        mTitleTw = new QtTextWidget(context);
        mTitleTw.setText("定时关闭");
        mTitleTw.setTextSizeResource(R.integer.font_size_middle);
        mTitleTw.setTextColorResource(R.color.font_base);
        addView(mTitleTw);

        mSwitcherSv = new QtSwitcherWidget(context);
        mSwitcherSv.setBackgroundImage(R.drawable.switcher_background_on, R.drawable.switcher_background_off);
        mSwitcherSv.setThumbImage(R.drawable.switcher_logo_thumb);
        addView(mSwitcherSv);
        // Sets the switch position before setListener attaches this view as its listener, so this
        // initial state never reaches onChanged and never restarts or stops a timer.
        if (TimingCenter.hasTimeOff()) {
            mSwitcherSv.switchOn();
        } else {
            mSwitcherSv.switchOff();
        }
    }

    private void setLayout() {
        final int standardWidth = 720;
        final int standardHeight = 100;

        final int paddingLeft = 30;
        final int titleWidth = 400;
        final int switcherWidth = 96;
        final int switcherHeight = 48;
        final int paddingRight = 74;

        setQtLayoutParams(720, 100, standardWidth, standardHeight, 0, 0);
        mTitleTw.setQtLayoutParams(720, 100, titleWidth, standardHeight, paddingLeft, 0);
        // The switch's left edge is 720 - 74 - 96 = 550, and its top is (100 - 48) / 2 = 26, which
        // centres it vertically in the header.
        mSwitcherSv.setQtLayoutParams(720, 100, switcherWidth, switcherHeight, standardWidth - paddingRight - switcherWidth, (standardHeight - switcherHeight) / 2);
    }

    private void setListener() {
        mSwitcherSv.setOnChangeListener(this);
    }

    @Override
    public void onChanged(QtSwitcherWidget sv, boolean on) {
        // Switching on without picking a preset starts a 30-minute default, passed as 30 * 60 =
        // 1800 in the same scale as the preset buttons use.
        final int time = 30 * 60;
        if (on) {
            TimingCenter.startTimeOff(time);
        } else {
            // Switching off cancels whatever timer is running, including one started from a preset
            // button.
            TimingCenter.stopTimeOff();
        }
    }
}
