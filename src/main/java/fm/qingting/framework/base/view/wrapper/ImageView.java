/*
 * Wraps one QtImageWidget sized 100 of 100 at offset zero so it fills the wrapper; setImage passes
 * a resource id straight to it.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtImageWidget;

public class ImageView extends QtView {

	protected QtImageWidget mImageView;

	public ImageView(Context context) {
		super(context);

		// 实例化View
		mImageView = new QtImageWidget(context);
		// 设置布局参数
		mImageView.setQtLayoutParams(100, 100, 100, 100, 0, 0);
		// 添加View
		addView(mImageView);
	}

	public void setImage(int resId) {
		mImageView.setImage(resId);
	}
}
