/*
 * Builds a single-line settings row: a title on the left, an arrow image on the right and a
 * one-pixel bottom divider. The row sets no listener of its own, so its owner attaches a click
 * listener to the whole row.
 */
package fm.qingting.topic.componet.setting;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class SecondSettingItemView extends QtView {
	private QtTextWidget mTitleTv;
	private QtImageWidget mArrowIv;
	private QtLineWidget mBottomLv;

	public SecondSettingItemView(Context context) {
		super(context);
		setView();
		setLayout();
	}

	private void setView() {
		Context context = getContext();
		mTitleTv = new QtTextWidget(context);
		mTitleTv.setTextColorResource(R.color.font_base);
		mTitleTv.setTextSizeResource(R.integer.font_size_middle);
		addView(mTitleTv);

		mArrowIv = new QtImageWidget(context);
		mArrowIv.setImage(R.drawable.list_item_logo_arrow);
		addView(mArrowIv);

		mBottomLv = new QtLineWidget(context);
		addView(mBottomLv);
	}

	private void setLayout() {
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		// The title gets the full 120 height from offset 0, keeping it level with the 36-high
		// arrow placed at 42, which is centred since 42 + 36 + 42 = 120.
		mTitleTv.setQtLayoutParams(720, 120, 400, 120, 30, 0);
		mArrowIv.setQtLayoutParams(720, 120, 36, 36, 650, 42);
		mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}
}
