/*
 * A 720 by 1 line made from one QtLineWidget that fills the wrapper; the line's colour is that
 * widget's background colour.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtLineWidget;

public class LineView extends QtView {

	private QtLineWidget mLineView;

	public LineView(Context context) {
		super(context);

		// 实例化View
		mLineView = new QtLineWidget(context);
		// 设置布局参数
		mLineView.setQtLayoutParams(720, 1, 720, 1, 0, 0);
		// 添加View
		addView(mLineView);
	}

	public void setLineColor(int color) {
		mLineView.setBackgroundColor(color);
	}
}
