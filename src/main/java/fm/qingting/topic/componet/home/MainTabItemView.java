/*
 * One navigation tab: an icon above a centred caption. Each has a normal and a highlight look, so
 * the owning bar can flip the whole tab with one UI-state change.
 */
package fm.qingting.topic.componet.home;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class MainTabItemView extends QtView {
	private QtImageWidget mAvatarIv;
	private QtTextWidget mTitleTv;

	public MainTabItemView(Context context) {
		super(context);

		setView();
		setLayout();

		// State mode lets NavigationView's setUIState switch between the normal and highlight
		// image and text colour.
		setUIStateMode(true);
	}

	private void setView() {
		Context context = getContext();

		mAvatarIv = new QtImageWidget(context);
		addView(mAvatarIv);

		mTitleTv = new QtTextWidget(context);
		mTitleTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mTitleTv.setTextSizeResource(R.integer.font_size_little);
		mTitleTv.setTextColorResource(R.color.font_inverse);
		mTitleTv.setHighlightTextColorResource(R.color.highlight_base);
		addView(mTitleTv);
	}

	private void setLayout() {
		// In a 240-wide frame, an 80-wide icon at offset 80 leaves 80 on each side (80 + 80 + 80 =
		// 240), which centres it. The caption starts below it at 80.
		mAvatarIv.setQtLayoutParams(240, 120, 80, 80, 80, 5);
		mTitleTv.setQtLayoutParams(240, 120, 240, 30, 0, 80);
	}

	public void setImage(int image) {
		mAvatarIv.setImage(image);
	}

	public void setHighlightImage(int image) {
		mAvatarIv.setHighlightImage(image);
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}
}
