/*
 * A 120-high list row showing an avatar, a title and an optional info line above a 1-high bottom
 * rule. Callers fill it through the three setters.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class CenterItemView extends QtView {
	private QtImageWidget mAvatarIv;
	private QtTextWidget mTitleTv;
	private QtTextWidget mInfoTv;
	private QtLineWidget mBottomLv;

	public CenterItemView(Context context) {
		super(context);

		setView(context);
		setLayout();

		setUIStateMode(true);
	}

	private void setView(Context context) {
		mAvatarIv = new QtImageWidget(context);
		addView(mAvatarIv);

		mTitleTv = new QtTextWidget(context);
		mTitleTv.setTextSizeResource(R.integer.font_size_middle);
		mTitleTv.setTextColorResource(R.color.font_base);
		addView(mTitleTv);

		mInfoTv = new QtTextWidget(context);
		mInfoTv.setTextSizeResource(R.integer.font_size_little);
		mInfoTv.setTextColorResource(R.color.font_reference);
		addView(mInfoTv);

		mBottomLv = new QtLineWidget(context);
		addView(mBottomLv);
	}

	private void setLayout() {
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		mAvatarIv.setQtLayoutParams(720, 120, 100, 100, 30, 10);
		// The title spans the whole 120 height; setInfo lifts it when an info line is shown.
		mTitleTv.setQtLayoutParams(720, 120, 400, 120, 128, 0);
		mInfoTv.setQtLayoutParams(720, 120, 400, 45, 128, 65);
		mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
	}

	public void setAvatar(int image) {
		mAvatarIv.setImage(image);
	}

	public void setTitle(String text) {
		mTitleTv.setText(text);
	}

	/**
	 * Text must not be null, because equals is called on it. An empty string leaves the title
	 * where it was laid out. Any other text lifts the title by 20, so it clears the info line that
	 * starts at offset 65.
	 */
	public void setInfo(String text) {
		if (text.equals("")) {
			mTitleTv.setTranslationY(0);
		} else {
			mTitleTv.setTranslationY(-20);
		}
		mInfoTv.setText(text);
	}
}
