/*
 * Static welcome screen with a single image widget showing app_welcome over the full 720 by 1200
 * layout, shown by HomeActivity until StartView replaces it.
 */
package fm.qingting.topic;

import android.content.Context;
import android.graphics.Canvas;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

public class WecomeView extends QtView {
	private QtImageWidget mBackgroundIw;
	public WecomeView(Context context) {
		super(context);
		setView();
		setLayout();
	}
	/**
	 * setView must run before setLayout, because setLayout uses mBackgroundIw, which is still null
	 * until this method creates it.
	 */
	private void setView(){
		Context context = getContext();
		/* 背景*/
		mBackgroundIw = new QtImageWidget(context);
		mBackgroundIw.setImage(R.drawable.app_welcome);
		addView(mBackgroundIw);

	}
	private void setLayout() {
		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		mBackgroundIw.setQtLayoutParams(720, 1200, 720, 1200, 0, 0);

	}
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}
}
