/*
 * A list row showing a play-log entry's title and formatted start-play time, with a check widget
 * that is shown only in edit mode. update takes named commands. setData looks the entry up by its
 * string key and resets the row to normal mode. setPosition and setListener store what an
 * edit-mode click reports, and setChoice turns on edit mode with a given checked state. A
 * normal-mode click hands the entry's source program to the next controller and opens
 * MediaPlayerController.
 */
package fm.qingting.topic.componet.my;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtCheckWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.log.entity.PlayLogInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.player.MediaPlayerController;

class ReserveItem extends QtView implements View.OnClickListener {
    private QtLineWidget mBottomLv;
    private QtCheckWidget mChoiceBv;
    private QtTextWidget mPlayTimeTv;
    private QtTextWidget mTitleTv;
    /**
     * Kept equal to the check widget's state by flipping both on each edit-mode click.
     */
    private boolean mChecked;
    private boolean mEditable = false;
    private int mPosition;
    private PlayLogInfo mProgram;
    private QtListView.OnItemClickListener mListener;

    public ReserveItem(Context context) {
        super(context);
        // The widgets must exist before setLayout places them.
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        Context context = getContext();

        mChoiceBv = new QtCheckWidget(context);
        mChoiceBv.setvisiblity(View.INVISIBLE);
        addView(mChoiceBv);

        mTitleTv = new QtTextWidget(context);
        mTitleTv.setTextSizeResource(R.integer.font_size_middle);
        mTitleTv.setTextColorResource(R.color.font_base);
        addView(mTitleTv);

        mPlayTimeTv = new QtTextWidget(context);
        mPlayTimeTv.setTextSizeResource(R.integer.font_size_little);
        mPlayTimeTv.setTextColorResource(R.color.font_reference);
        addView(mPlayTimeTv);

        mBottomLv = new QtLineWidget(context);
        addView(mBottomLv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 136, 720, 136, 0, 0);
        mChoiceBv.setQtLayoutParams(720, 136, 48, 48, 20, 44);
        mTitleTv.setQtLayoutParams(720, 136, 660, 45, 30, 25);
        mPlayTimeTv.setQtLayoutParams(720, 136, 400, 45, 30, 80);
        mBottomLv.setQtLayoutParams(720, 136, 720, 1, 0, 135);
    }

    private void setListener() {
        setOnClickListener(this);
    }

    @Override
    public void update(String name, Object item) {
        if (name.equals("setData")) {
            mProgram = MyMediaHelper.getPlayProgram((String) item);
            mTitleTv.setText(mProgram.getName());
            mPlayTimeTv.setText("播放时间：" + TimeHelper.getFormatTime("yyyy-MM-dd HH:mm",
                    mProgram.getStartPlayTime()));
            // Any earlier setChoice is undone here, including the 60 px text shift, so setChoice
            // must come after setData.
            mEditable = false;
            mChoiceBv.setvisiblity(View.INVISIBLE);
            mTitleTv.setTranslationX(0);
            mPlayTimeTv.setTranslationX(0);
        } else if (name.equals("setPosition")) {
            mPosition = (Integer) item;
        } else if (name.equals("setListener")) {
            mListener = (QtListView.OnItemClickListener) item;
        } else if (name.equals("setChoice")) {
            mEditable = true;
            mChoiceBv.setvisiblity(View.VISIBLE);
            mChecked = (Boolean) item;
            mChoiceBv.setChecked(mChecked);
            // Title and time move 60 px right while the check widget is visible.
            mTitleTv.setTranslationX(60);
            mPlayTimeTv.setTranslationX(60);
        }
    }

    @Override
    public void onClick(View view) {
        if (!mEditable) {
        	// The program found by the entry's source identity is set before the player controller
        	// starts.
        	MyApplication.getInstance().setBaseInfoForNextController(MyMediaHelper.getProgram(mProgram.getSourceIdentify()));
            ControllerManager.getInstance().startController(MediaPlayerController.class);
        } else {
            mChoiceBv.toggle();
            mChecked = !mChecked;
            // Reports this row's stored position and the new state; the listener must already have
            // been set through setListener.
            mListener.onItemClick(this, mPosition, mChecked);
        }
    }
}
