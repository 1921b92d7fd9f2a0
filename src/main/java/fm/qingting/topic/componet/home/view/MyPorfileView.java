/*
 * Draws a fixed profile banner: a default avatar with a red border of width 2 and round corners,
 * beside a centered placeholder name, over a background drawable. Nothing here updates the banner
 * after construction.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class MyPorfileView extends QtView {

	private QtImageWidget mMyAvatarIv;
	private QtTextWidget mMyNameTv;

	public MyPorfileView(Context context) {
		super(context);

		setView();
		setLayout();

		this.setBackgroundResource(R.drawable.my_background);
	}

	private void setView() {
		Context context = getContext();

		mMyAvatarIv = new QtImageWidget(context);
		mMyAvatarIv.setImage(R.drawable.my_avatar_default);
		mMyAvatarIv.setBorderWidth(2);
		mMyAvatarIv.setBorderColor(Color.RED);
		mMyAvatarIv.setRoundCorner(60);
		this.addView(mMyAvatarIv);

		mMyNameTv = new QtTextWidget(context);
		mMyNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mMyNameTv.setText("我是谁");
		mMyNameTv.setTextSizeResource(R.integer.font_size_big);
		mMyNameTv.setTextColorResource(R.color.background_base);
		this.addView(mMyNameTv);

	}

	private void setLayout() {
		this.setQtLayoutParams(720, 200, 720, 200, 0, 0);

		// The avatar is a 120 square at 40,40, so a corner value of 60 is half its side.
		mMyAvatarIv.setQtLayoutParams(720, 200, 120, 120, 40, 40);
		mMyNameTv.setQtLayoutParams(720, 200, 200, 200, 140, 0);
	}

}
