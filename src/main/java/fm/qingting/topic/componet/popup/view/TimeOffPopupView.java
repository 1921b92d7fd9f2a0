/*
 * Shows a 600x500 sleep-timer popup with a switch header and six preset buttons in a three-by-two
 * grid. Each preset is a TimeOffItemView that shows its minute count. All six report clicks to
 * onClick, which maps the tapped view back to its minutes, starts the timer through TimingCenter
 * and closes the popup.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.mymedia.TimingCenter;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.popup.PopupManager;

public class TimeOffPopupView extends QtViewGroup implements View.OnClickListener {
    private TimeOffTitleView mTitleView;
    private TimeOffItemView mTime10;
    private TimeOffItemView mTime20;
    private TimeOffItemView mTime30;
    private TimeOffItemView mTime60;
    private TimeOffItemView mTime90;
    private TimeOffItemView mTime120;

    public TimeOffPopupView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
        setBackgroundResource(R.color.background_undertone);
    }

    private void setView() {
        final Context context = getContext();
        mTitleView = new TimeOffTitleView(context);
        addView(mTitleView);

        mTime10 = new TimeOffItemView(context);
        mTime10.setTimeValue("10");
        addView(mTime10);

        mTime20 = new TimeOffItemView(context);
        mTime20.setTimeValue("20");
        addView(mTime20);

        mTime30 = new TimeOffItemView(context);
        mTime30.setTimeValue("30");
        addView(mTime30);

        mTime60 = new TimeOffItemView(context);
        mTime60.setTimeValue("60");
        addView(mTime60);

        mTime90 = new TimeOffItemView(context);
        mTime90.setTimeValue("90");
        addView(mTime90);

        mTime120 = new TimeOffItemView(context);
        mTime120.setTimeValue("120");
        addView(mTime120);
    }

    private void setLayout() {
        final int standardWidth = 600;
        final int standardHeight = 500;
        final int offsetX = 60;
        final int offsetY = 0;
        final int standardTitleHeight = 100;
        final int standardItemWidth = 180;
        final int standardItemHeight = 180;
        // Splits the width left over after three items into four equal gaps: (600 - 3 * 180) / 4 =
        // 15.
        final int paddingLeft = (standardWidth - standardItemWidth * 3) / 4;
        final int paddingTop = 20;
        // offsetX 60 is (720 - 600) / 2, which centres the 600-pixel popup horizontally in a
        // 720-pixel reference width.
        setQtLayoutParams(720, 1200, standardWidth, standardHeight, offsetX, offsetY);

        mTitleView.setQtLayoutParams(600, 500, standardWidth, standardTitleHeight, 0, 0);

        mTime10.setQtLayoutParams(600, 500, standardItemWidth, standardItemHeight, paddingLeft, standardTitleHeight);

        mTime20.setQtLayoutParams(600, 500, standardItemWidth, standardItemHeight, paddingLeft + standardItemWidth + paddingLeft, standardTitleHeight);

        // The three columns sit at x 15, 210 (15 + 180 + 15) and 405 (15 + 2 * 195).
        mTime30.setQtLayoutParams(600, 500, standardItemWidth, standardItemHeight, paddingLeft + 2 * (standardItemWidth + paddingLeft), standardTitleHeight);

        // The second row starts at y 100 + 180 + 20 = 300, just below the title and the first row
        // plus a 20-pixel gap.
        mTime60.setQtLayoutParams(600, 500, standardItemWidth, standardItemHeight, paddingLeft, standardTitleHeight + standardItemHeight + paddingTop);

        mTime90.setQtLayoutParams(600, 500, standardItemWidth, standardItemHeight, paddingLeft + standardItemWidth + paddingLeft, standardTitleHeight + standardItemHeight + paddingTop);

        mTime120.setQtLayoutParams(600, 500, standardItemWidth, standardItemHeight, paddingLeft + 2 * (standardItemWidth + paddingLeft), standardTitleHeight + standardItemHeight + paddingTop);
    }

    private void setListener() {
        mTime10.setOnClickListener(this);
        mTime20.setOnClickListener(this);
        mTime30.setOnClickListener(this);
        mTime60.setOnClickListener(this);
        mTime90.setOnClickListener(this);
        mTime120.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Within this class only the six preset items register this listener, so one branch always
        // replaces this -1 start value.
        int time = -1;
        if (v == mTime10) {
            time = 10;
        } else if (v == mTime20) {
            time = 20;
        } else if (v == mTime30) {
            time = 30;
        } else if (v == mTime60) {
            time = 60;
        } else if (v == mTime90) {
            time = 90;
        } else if (v == mTime120) {
            time = 120;
        }
        // The minute value is multiplied by 60 before it is passed on, so the 90 preset sends
        // 5400. This matches the 30 * 60 that TimeOffTitleView uses.
        TimingCenter.startTimeOff(time * 60);
        PopupManager.dismiss();
    }
}
