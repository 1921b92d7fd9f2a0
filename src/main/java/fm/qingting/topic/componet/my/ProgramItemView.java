/*
 * A list row for one downloaded program, showing its name, duration, download file size and update
 * date, with a check widget that appears only in edit mode. update takes named commands. setData
 * looks the program up by its string key, fills the text and returns the row to normal mode.
 * setPosition and setListener store what an edit-mode click reports, and setChoice switches to
 * edit mode with a given checked state. In normal mode a click builds a play list from the
 * program's parent list, points the player at this program and opens MediaPlayerController.
 */
package fm.qingting.topic.componet.my;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtCheckWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.player.MediaPlayerController;

import java.util.ArrayList;

class ProgramItemView extends QtView implements View.OnClickListener {
    private QtLineWidget mBottomLv;
    private QtCheckWidget mChoiceCb;
    private QtTextWidget mDurationTv;
    private QtTextWidget mFileSizeTv;
    private QtTextWidget mNameTv;
    private QtTextWidget mUpdateTimeTv;
    private QtListView.OnItemClickListener mListener;
    private ProgramInfo mProgram;
    private boolean mChecked;
    /**
     * Set by setChoice and cleared by setData; it decides whether a click toggles selection or
     * starts playback.
     */
    private boolean mEditable;
    private int mPosition;

    public ProgramItemView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        Context context = getContext();

        mChoiceCb = new QtCheckWidget(context);
        mChoiceCb.setCheckedImage(R.drawable.common_logo_checked);
        mChoiceCb.setUnCheckedImage(R.drawable.common_logo_unchecked);
        mChoiceCb.setvisiblity(View.INVISIBLE);
        addView(mChoiceCb);

        mNameTv = new QtTextWidget(context);
        mNameTv.setTextSizeResource(R.integer.font_size_middle);
        mNameTv.setTextColorResource(R.color.font_base);
        addView(mNameTv);

        mDurationTv = new QtTextWidget(context);
        mDurationTv.setTextSizeResource(R.integer.font_size_little);
        mDurationTv.setTextColorResource(R.color.font_reference);
        addView(mDurationTv);

        mFileSizeTv = new QtTextWidget(context);
        mFileSizeTv.setTextSizeResource(R.integer.font_size_little);
        mFileSizeTv.setTextColorResource(R.color.font_reference);
        addView(mFileSizeTv);

        mUpdateTimeTv = new QtTextWidget(context);
        mUpdateTimeTv.setTextSizeResource(R.integer.font_size_little);
        mUpdateTimeTv.setTextColorResource(R.color.font_reference);
        addView(mUpdateTimeTv);
        mBottomLv = new QtLineWidget(context);
        addView(mBottomLv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 120, 720, 120, 0, 0);
        mChoiceCb.setQtLayoutParams(720, 120, 100, 100, 0, 10);
        mNameTv.setQtLayoutParams(720, 120, 660, 45, 30, 20);
        mDurationTv.setQtLayoutParams(720, 120, 200, 45, 30, 65);
        mFileSizeTv.setQtLayoutParams(720, 120, 200, 45, 300, 65);
        mUpdateTimeTv.setQtLayoutParams(720, 120, 200, 45, 500, 65);
        mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
    }

    private void setListener() {
        setOnClickListener(this);
    }

    @Override
    public void update(String name, Object item) {
        if (name.equals("setData")) {
            mProgram = (ProgramInfo) MyMediaHelper.getBaseInfo((String) item);
            mNameTv.setText(mProgram.getName());
            mDurationTv.setText(TimeHelper.getDuration(mProgram.getDuration()));
            mFileSizeTv.setText(StringHelper.getFileSize(mProgram.getDownloadFileSize()));
            mUpdateTimeTv.setText(TimeHelper.getFormatTime("yyyy-MM-dd", mProgram.getUpdateTime()));
            // setData clears edit mode and the 60 px shift, so a setChoice sent earlier is lost;
            // send setChoice after setData.
            mEditable = false;
            mChoiceCb.setvisiblity(View.INVISIBLE);
            mNameTv.setTranslationX(0);
            mDurationTv.setTranslationX(0);
            mUpdateTimeTv.setTranslationX(0);
        } else if (name.equals("setPosition")) {
            mPosition = (Integer) item;
        } else if (name.equals("setListener")) {
            mListener = (QtListView.OnItemClickListener) item;
        } else if (name.equals("setChoice")) {
            mEditable = true;
            mChoiceCb.setvisiblity(View.VISIBLE);
            mChecked = (Boolean) item;
            mChoiceCb.setChecked(mChecked);
            // Name, duration and date move 60 px right while the check widget is shown.
            mNameTv.setTranslationX(60);
            mDurationTv.setTranslationX(60);
            mUpdateTimeTv.setTranslationX(60);
        }

        if (name.equals("setData")) {
            mProgram = (ProgramInfo) MyMediaHelper.getBaseInfo((String) item);
            mNameTv.setText(mProgram.getName());
            mDurationTv.setText(TimeHelper.getDuration(mProgram.getDuration()));
            mFileSizeTv.setText(StringHelper.getFileSize(mProgram.getDownloadFileSize()));
            mUpdateTimeTv.setText(TimeHelper.getFormatTime("yyyy-MM-dd", mProgram.getUpdateTime()));
        }
    }

    @Override
    public void onClick(View view) {
        if (mEditable) {
            // mChecked is flipped first and then pushed into the widget, so the widget always
            // shows the value the listener receives.
            mChecked = !mChecked;
            mChoiceCb.setChecked(mChecked);
            // The listener receives the position stored by setPosition and the new state; it must
            // be set before any edit-mode click.
            mListener.onItemClick(this, mPosition, mChecked);
        } else if(mProgram != null){
        	// The play list is the list the program was downloaded under, found by its up-level
        	// list identity; a null list means nothing plays and no screen opens.
        	ArrayList<String> list = MyMediaHelper.getBaseInfoList(mProgram.getDownloadUplevelListIdentity());
        	if(list != null){
        		int position = list.indexOf(mProgram.getIdentity());
        		// If the program is missing from its list, playback starts at the first entry:
        		// indexOf gives -1, and position becomes 0.
        		if(position == -1){
        			position = 0;
        		}
        		PlayerAgent player = PlayerAgent.getInstance();
        		player.setPlayList(list, position);
        		// setPlayList keeps a playing program that is in the list, so the tapped one is
        		// started unless it is that program.
        		if (player.getCurrentProgramIndex() != position) {
        			player.setCurrentIndex(position);
        		}
        		// The player screen opens only after the list and the index have been set.
        		ControllerManager.getInstance().startController(MediaPlayerController.class);
        	}
        }
    }
}
