/*
 * Puts one QtButtonWidget inside a QtView and forwards text, colour, border and corner settings to
 * that widget, while the click listener and the layout params stay on the wrapper itself.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtButtonWidget;

public class ButtonView extends QtView {
	private QtButtonWidget mButtonView;

	/**
	 * The widget is sized 1 of 1 in both axes at offset zero, so it covers the wrapper at whatever
	 * size the wrapper's own layout gives.
	 */
	public ButtonView(Context context) {
		super(context);

		// 实例化View
		mButtonView = new QtButtonWidget(context);
		// 设置布局参数
		mButtonView.setQtLayoutParams(1, 1, 1, 1, 0, 0);
		// 添加View
		addView(mButtonView, 0);
		// 控件状态显示方式设置
		setUIStateMode(true);
	}

	public void setText(String text) {
		mButtonView.setText(text);
	}

	public void setTextSize(float textSize) {
		mButtonView.setTextSize(textSize);
	}

	public void setTextSizeResource(int textSizeId) {
		mButtonView.setTextSizeResource(textSizeId);
	}

	public void setTextColor(int color) {
		mButtonView.setTextColor(color);
	}

	public void setTextColorResource(int colorId) {
		mButtonView.setTextColorResource(colorId);
	}

	/**
	 * Registered on the wrapper rather than on the inner widget, so the wrapper as a whole
	 * receives the click.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
	}

	/**
	 * Sets only the wrapper's layout; the inner widget keeps its 1-of-1 params and follows the
	 * wrapper's size.
	 */
	public void setQtLayoutParams(int pw, int ph, int w, int h, int l, int t) {
		super.setQtLayoutParams(pw, ph, w, h, l, t);
	}

	public void setBackgroundColor(int color) {
		mButtonView.setBackgroundColor(color);
	}

	public void setHighlightBackgroundColor(int color) {
		mButtonView.setHighlightBackgroundColor(color);
	}

	public void setBorderColor(int color) {
		mButtonView.setBorderColor(color);
	}

	public void setBorderColorResource(int colorId) {
		mButtonView.setBorderColorResource(colorId);
	}

	public void setRoundCorner(int roundCorner) {
		mButtonView.setRoundCorner(roundCorner);
	}
}
