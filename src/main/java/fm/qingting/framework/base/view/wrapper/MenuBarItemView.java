/*
 * One tab of MenuBarView: a centred title over the whole 180 by 80 cell, a vertical divider at its
 * right edge and a 5-high label strip along the bottom. Title and label each take a normal and a
 * highlight colour, so the item carries both looks for the normal and highlight states MenuBarView
 * sets.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.media.topic.ghost.R;

class MenuBarItemView extends QtView {

	private QtTextWidget mTitleTv;

	private QtLineWidget mDividedLv;

	private QtLineWidget mLabelLv;

	public MenuBarItemView(Context context) {
		super(context);

		// setView creates the widgets that setLayout positions, so this order is required.
		setView(context);
		setLayout();
		setUIStateMode(true);
		setTouchUIStateMode(false);
	}

	private void setView(Context context) {
		// 标题
		mTitleTv = new QtTextWidget(context);
		mTitleTv.setTextSizeResource(R.integer.font_size_middle);
		mTitleTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		addView(mTitleTv);

		// 分割线
		mDividedLv = new QtLineWidget(context);
		mDividedLv.setBackgroundColorResource(R.color.background_seperator);
		mDividedLv.setOrientation(QtLineWidget.VERTICAL);
		mDividedLv.setExtraHeight(true);
		addView(mDividedLv);

		// 标签条
		mLabelLv = new QtLineWidget(context);
		addView(mLabelLv);
	}

	private void setLayout() {
		setQtLayoutParams(180, 80, 180, 80, 0, 0);
		// The divider is 40 high at top 20, centred vertically in the 80-high cell.
		mDividedLv.setQtLayoutParams(180, 80, 2, 40, 179, 20);
		mTitleTv.setQtLayoutParams(180, 80, 180, 80, 0, 0);
		// The label starts at top 75 with height 5, ending at 80, the cell's bottom edge.
		mLabelLv.setQtLayoutParams(180, 80, 180, 5, 0, 75);
	}

	public void setText(String text) {
		mTitleTv.setText(text);
	}

	public void setTextColor(int textColor) {
		mTitleTv.setTextColor(textColor);
	}

	public void setTextColorResource(int textColorId) {
		mTitleTv.setTextColorResource(textColorId);
	}

	public void setHighlightTextColor(int textColor) {
		mTitleTv.setHighlightTextColor(textColor);
	}

	public void setHighlightTextColorResource(int textColorId) {
		mTitleTv.setHighlightTextColorResource(textColorId);
	}

	public void setLabelColor(int color) {
		mLabelLv.setBackgroundColor(color);
	}

	public void setLabelColorResource(int colorId) {
		mLabelLv.setBackgroundColorResource(colorId);
	}

	public void setLabelHighlightColor(int color) {
		mLabelLv.setHighlightBackgroundColor(color);
	}

	public void setLabelHighlightColorResource(int colorId) {
		mLabelLv.setHighlightBackgroundColorResource(colorId);
	}

	public void hideDivider() {
		mDividedLv.setvisiblity(View.INVISIBLE);
	}
}
