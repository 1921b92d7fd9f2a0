/*
 * Wraps one QtNetImageWidget so that it can be placed and sized like any QtView. Every setter
 * forwards to that inner widget, which fills a 100x100 grid placed at the origin.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtNetImageWidget;
import fm.qingting.framework.base.view.widget.QtWidget;

public class NetImageView extends QtView{

	private QtNetImageWidget mImageView = null;

	public NetImageView(Context context) {
		super(context);
		mImageView = new QtNetImageWidget(getContext());
		mImageView.setQtLayoutParams(100, 100, 100, 100, 0, 0);
		addView(mImageView);
	}
	
	public void setQtLayoutParams(int pw, int ph, int w, int h, int l, int t) {
		super.setQtLayoutParams(pw, ph, w, h, l, t);
	}
	
	public void setImage(int image){
		mImageView.setImage(image);
	}
	
	public void setImageUrl(String url){
		mImageView.setImageUrl(url);
	}
	
	public void setBlur(boolean blur){
		mImageView.setBlur(blur);
	}

    public void setBorderColor(int color){
        mImageView.setBorderColor(color);
    }

    public void setBorderWidth(int width){
        mImageView.setBorderWidth(width);
    }
	
	/**
	 * The listener goes on the inner widget, so taps land there and not on this wrapper.
	 */
	public void setOnClickListener(QtWidget.OnClickListener listener){
		mImageView.setOnClickListener(listener);
	}
}
