/*
 * One 720x100 row of the play list. It shows a program's name and duration, a 6-wide highlight bar
 * on its left edge marking the chosen row, and a 1-high divider at the bottom. The owning list
 * drives it through update with string keys: setData passes a program id that MediaHelper
 * resolves, and setPosition, setListener and setChoice store the row index, click listener and
 * checked flag. Tapping an unchecked row marks it checked, reports this to the listener and starts
 * playback of its program.
 */
package fm.qingting.topic.componet.player;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;

class PlayListItemView extends QtView implements View.OnClickListener {
    private QtLineWidget mLabelLv;
    private QtTextWidget mNameTv;
    private QtTextWidget mDurationTv;
    private QtLineWidget mBottomLv;
    private VirtualProgramInfo mProgram;
    private int mPosition;
    private QtListView.OnItemClickListener mListener;
    private boolean mChecked;

    public PlayListItemView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        Context context = getContext();
        mLabelLv = new QtLineWidget(context);
        mLabelLv.setBackgroundColorResource(R.color.highlight_base);
        mLabelLv.setOrientation(QtLineWidget.VERTICAL);
        addView(mLabelLv);

        mNameTv = new QtTextWidget(context);
        mNameTv.setTextSizeResource(R.integer.font_size_middle);
        mNameTv.setTextColorResource(R.color.font_base);
        addView(mNameTv);

        mDurationTv = new QtTextWidget(context);
        mDurationTv.setTextSizeResource(R.integer.font_size_little);
        mDurationTv.setTextColorResource(R.color.font_base);
        addView(mDurationTv);

        mBottomLv = new QtLineWidget(context);
        addView(mBottomLv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 100, 720, 100, 0, 0);
        // The label is 6 wide and the full 100 high, giving a thin vertical bar at the left edge.
        mLabelLv.setQtLayoutParams(720, 100, 6, 100, 0, 0);
        mNameTv.setQtLayoutParams(720, 100, 500, 100, 30, 0);
        mDurationTv.setQtLayoutParams(720, 100, 100, 100, 600, 0);
        // A height of 1 at y 99 puts the divider on the last pixel row of the 100-high item.
        mBottomLv.setQtLayoutParams(720, 100, 720, 1, 0, 99);
    }

    @Override
    public void update(String name, Object para) {
        if (name.equals("setData")) {
            // The parameter must be a String id. The resolved program is kept for playback on
            // click.
            mProgram = MediaHelper.getVirtualProgram((String) para);
            mNameTv.setText(mProgram.getName());
            mDurationTv.setText(TimeHelper.getDuration(mProgram.getDuration()));
            // setData always hides the label, and setChoice only ever shows it. A row becomes
            // unmarked only through setData, so setChoice must come after setData to take effect.
            mLabelLv.setvisiblity(View.INVISIBLE);
        } else if (name.equals("setPosition")) {
            // The value is unboxed, so the parameter must be a non-null Integer.
            mPosition = (Integer) para;
        } else if (name.equals("setListener")) {
           mListener = (QtListView.OnItemClickListener) para;
        } else if (name.equals("setChoice")) {
            mChecked = (Boolean) para;
            // A false choice only clears mChecked and leaves the label as it was.
            if (mChecked) {
                mLabelLv.setvisiblity(View.VISIBLE);
            }
        }
    }

    private void setListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on a row that is already checked are ignored. A tap needs setListener and setData
        // to have run first, since mListener and mProgram are used directly. The label is not
        // shown here; only setChoice makes it visible.
        if (!mChecked) {
            mChecked = true;
            mListener.onItemClick(this, mPosition, mChecked);
            PlayerAgent.getInstance().play(mProgram);
        }
    }
}
