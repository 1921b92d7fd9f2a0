/*
 * Draws the 720 by 80 heading of the program list: a title carrying the program count at left 30
 * and a 1-pixel rule along the bottom. The count starts at 0 and is replaced by
 * setProgramListNumber.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

/**
 * 虚拟节目类表的List的Title项
 * 
 */
class ProgramListTitleView extends QtView {
    private QtTextWidget mTitleTv;
    private QtLineWidget mBottomLv;

    /**
     * Format template with one %d for the count; for example, setProgramListNumber(12) yields
     * 节目列表(12).
     */
    private String mTitle = "节目列表(%d)";

    public ProgramListTitleView(Context context) {
	super(context);
	setView();
	setLayout();

	this.setBackgroundResource(R.color.background_undertone);
    }

    /**
     * 设置View构架
     */
    private void setView() {
	final Context context = this.getContext();
	mTitleTv = new QtTextWidget(context);
	mTitleTv.setText(String.format(mTitle, 0));
	mTitleTv.setTextSizeResource(R.integer.font_size_big);
	mTitleTv.setTextColorResource(R.color.font_base);
	this.addView(mTitleTv);

	mBottomLv = new QtLineWidget(context);
	this.addView(mBottomLv);
    }

    /**
     * 设置元件的具体排版
     */
    private void setLayout() {
	final int width = 720;
	final int height = 80;

	this.setQtLayoutParams(width, height, width, height, 0, 0);
	mTitleTv.setQtLayoutParams(width, height, 300, height, 30, 0);
	// The rule sits at y = 80 - 1 = 79, the last pixel row of the frame.
	mBottomLv.setQtLayoutParams(width, height, width, 1, 0, height - 1);
    }

    /**
     * 根据数量设置Title
     * 
     * @param number
     */
    public void setProgramListNumber(final int number) {
	mTitleTv.setText(String.format(mTitle, number));
    }
}
