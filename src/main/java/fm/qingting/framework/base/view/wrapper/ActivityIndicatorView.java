/*
 * Wraps one QtActivityIndicatorWidget in a 720 by 40 strip and passes each indicator setting, plus
 * start and stop, straight through to it, so the wrapper keeps no indicator state of its own.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtActivityIndicatorWidget;

public class ActivityIndicatorView extends QtView {

	private QtActivityIndicatorWidget mIndicatorAv;

	/**
	 * The widget's reference size equals its own size at offset zero, so it covers the whole
	 * strip; because it is created here, every forwarding method can rely on it being non-null.
	 */
	public ActivityIndicatorView(Context context) {
		super(context);

		// 实例化View
		mIndicatorAv = new QtActivityIndicatorWidget(context);
		// 设置布局参数
		mIndicatorAv.setQtLayoutParams(720, 40, 720, 40, 0, 0);
		// 添加View
		addView(mIndicatorAv);
	}

	public void setIndicatorTime(int time) {
		mIndicatorAv.setIndicatorTime(time);
	}

	public void setCurrentIndicator(int indecator) {
		mIndicatorAv.setCurrentIndicator(indecator);
	}

	public void setIndicatorType(int type) {
		mIndicatorAv.setIndicatorType(type);
	}

	public void setIndicatorNumber(int inumber) {
		mIndicatorAv.setIndicatorNumber(inumber);
	}// 指示器个数；

	public void setIndicatorRadius(int iradius) {
		mIndicatorAv.setIndicatorRadius(iradius);
	}//圆点指示器的半径；

	public void startIndicator() {
		mIndicatorAv.startIndicator();
	}//开始播放；

	public void stopIndicator() {
		mIndicatorAv.stopIndicator();
	}//停止播放；

	public void setOnWaverListener(QtActivityIndicatorWidget.OnWaverListener listener) {
		mIndicatorAv.setOnWaverListener(listener);
	}
}
