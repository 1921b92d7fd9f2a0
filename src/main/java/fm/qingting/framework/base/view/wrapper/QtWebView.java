/*
 * A WebView with JavaScript turned on at construction, whose measured size comes only from
 * QtLayoutParams.
 */
package fm.qingting.framework.base.view.wrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;

@SuppressLint("SetJavaScriptEnabled")
public class QtWebView extends WebView implements QtViewInterface {
	private QtLayoutParams mLayoutParams;
	
	public QtWebView(Context context) {
		super(context);
		// The class-level SuppressLint annotation silences the lint warning for this call.
		this.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public QtLayoutParams getQtLayoutParams() {
		return mLayoutParams;
	}
	
	@Override
	public void setQtLayoutParams(int parentWidth, int parentHeight, int width, int height, int left, int top) {
		// Create or update the params in place; the fill-parent height flag is not set here.
		if(mLayoutParams == null) {
			mLayoutParams = new QtLayoutParams(parentWidth, parentHeight, width, height, left, top);			
		}
		else {
			mLayoutParams.setParams(parentWidth, parentHeight, width, height, left, top);
		}				
	}
	
	@Override
	public void setQtLayoutParams(QtLayoutParams layout) {
		mLayoutParams = layout;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure is not called, so page content never affects the size. The params must
		// be set before the first measure.
		mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);		
		setMeasuredDimension(mLayoutParams.getWidth(), mLayoutParams.getHeight());	        
	}
	
	@Override
	public void update(String type, Object param) {
		
	}
}
