/*
 * Top bar of the player on a 720x120 frame with back, chat-room and sleep-timer icons. One click
 * handler tells the icons apart by reference. Back asks ControllerManager to return to the
 * previous controller, and the timer icon opens the timer popup. The chat-room icon is hidden and
 * its click has no effect.
 */
package fm.qingting.topic.componet.player;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.popup.PopupManager;

class MediaPlayerTopView extends QtView implements QtWidget.OnClickListener {
    private QtImageWidget mBackIv;
    private QtImageWidget mChartRoomIv;
    private QtImageWidget mTimeOffIv;

    public MediaPlayerTopView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        Context context = getContext();
        mBackIv = new QtImageWidget(context);
        mBackIv.setImage(R.drawable.navigation_logo_back);
        mBackIv.setHighlightImage(R.drawable.navigation_logo_back_s);
        addView(mBackIv);

        mChartRoomIv = new QtImageWidget(context);
        mChartRoomIv.setImage(R.drawable.player_logo_chartroom);
        mChartRoomIv.setHighlightImage(R.drawable.player_logo_chartroom);
        // The icon is created and wired like the others but starts invisible.
        mChartRoomIv.setvisiblity(View.INVISIBLE);
        addView(mChartRoomIv);

        mTimeOffIv = new QtImageWidget(context);
        mTimeOffIv.setImage(R.drawable.player_logo_timeoff);
        addView(mTimeOffIv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 120, 720, 120, 0, 0);
        // Each 100x100 icon sits at y 10, which leaves 10 above and below within the 120 height.
        mBackIv.setQtLayoutParams(720, 120, 100, 100, 0, 10);
        mChartRoomIv.setQtLayoutParams(720, 120, 100, 100, 450, 10);
        mTimeOffIv.setQtLayoutParams(720, 120, 100, 100, 600, 10);
    }

    private void setListener() {
        mBackIv.setOnClickListener(this);
        mChartRoomIv.setOnClickListener(this);
        mTimeOffIv.setOnClickListener(this);
    }

    @Override
    public void onClick(QtWidget v) {
        // Reference comparison works because each icon is a distinct field set once in setView.
        if (v == mBackIv) {
            ControllerManager.getInstance().backController();
        } else if (v == mChartRoomIv) {
            // chat room click does nothing
        } else if (v == mTimeOffIv) {
            // The popup only opens here; the countdown in the profile view reacts separately
            // through TimingCenter's start and stop callbacks.
            PopupManager.popupTimeOff();
        }
    }
}
