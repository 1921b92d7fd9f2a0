/*
 * A list row for one play-history entry, showing its title and formatted start-play time, with a
 * check widget that is shown only in edit mode. update takes named commands. setData looks the
 * entry up by its string key and returns the row to normal mode. setPosition and setListener store
 * what an edit-mode click reports, and setChoice turns on edit mode with a given checked state. A
 * normal-mode click opens VirtualProgramListController for the program the entry came from; an
 * edit-mode click flips the check and tells the listener.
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
import fm.qingting.topic.componet.media.VirtualProgramListController;

class PlayHistoryItem extends QtView implements View.OnClickListener {
    private QtLineWidget mBottomLv;
    private QtCheckWidget mChoiceBv;
    private QtTextWidget mPlayTimeTv;
    private QtTextWidget mTitleTv;
    /**
     * Mirrors the check widget's state; onClick flips both together, so the value sent to the
     * listener matches what is drawn.
     */
    private boolean mChecked;
    /**
     * True only from a setChoice command until the next setData; it picks which branch onClick
     * takes.
     */
    private boolean mEditable = false;
    private int mPosition;
    private PlayLogInfo mProgram;
    private QtListView.OnItemClickListener mListener;

    public PlayHistoryItem(Context context) {
        super(context);
        // The widgets are created before setLayout sizes them, so this order must be kept.
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        Context context = getContext();

        mChoiceBv = new QtCheckWidget(context);
        mChoiceBv.setCheckedImage(R.drawable.common_logo_checked);
        mChoiceBv.setUnCheckedImage(R.drawable.common_logo_unchecked);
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
        mChoiceBv.setQtLayoutParams(720, 120, 100, 100, 0, 10);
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
            // setData always returns the row to normal mode and undoes the 60 px shift, so
            // setChoice has to follow setData when a row should stay in edit mode.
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
            // Title and time move 60 px right while the check widget is shown.
            mTitleTv.setTranslationX(60);
            mPlayTimeTv.setTranslationX(60);
        }
    }

    @Override
    public void onClick(View view) {
        if (!mEditable) {
            // The program is looked up by the entry's source identity and handed over before the
            // controller starts.
            MyApplication.getInstance().setBaseInfoForNextController(
                    MyMediaHelper.getProgram(mProgram.getSourceIdentify()));
            ControllerManager
                    .getInstance()
                    .startController(VirtualProgramListController.class);
        } else {
            mChoiceBv.toggle();
            mChecked = !mChecked;
            // The listener must have been stored by a setListener command before the first
            // edit-mode click; it receives this row's stored position and the new checked state.
            mListener.onItemClick(this, mPosition, mChecked);
        }
    }
}
