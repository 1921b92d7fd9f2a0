/*
 * A GridView fitted to QtViewInterface, which turns design-unit QtLayoutParams into measure specs.
 * setQtLayoutParams must run before the first measure, because onMeasure reads mLayoutParams
 * without a null check.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;

/**
 * GridView的包装类
 */
public class QtGridView extends GridView implements QtViewInterface {
	private QtLayoutParams mLayoutParams = null;

    public QtGridView(Context context) {
        super(context);
    }
	
	@Override
	public View getView(){
		return this;
	}

    @Override
    public QtLayoutParams getQtLayoutParams(){
        return mLayoutParams;
    }
    
    @Override
    public void setQtLayoutParams(int pw, int ph, int w, int h, int l, int t) {
        // The first call creates the params, and later calls change that same object, so a params
        // instance passed in through the other overload is changed in place.
        if (mLayoutParams == null) {
            mLayoutParams = new QtLayoutParams(pw, ph, w, h, l, t);
        } else {
            mLayoutParams.setParams(pw, ph, w, h, l, t);
        }
    }
    
	@Override
	public void setQtLayoutParams(QtLayoutParams layout) {
		mLayoutParams = layout;
	}

	/**
	 * Not called by the constructor, so callers must invoke it to get these settings.
	 */
	public void setStatus() {
		//去掉滑动的发光边缘
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		
		//去掉滑动过程中的黑色背景
		setCacheColorHint(0);

	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// adjust takes the parent's specs first, so getWidthMeasureSpec reflects this pass.
		mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
		//允许子View自动扩展
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(mLayoutParams.getWidthMeasureSpec(),
                        expandSpec);
	}
	
	@Override
	public void update(String type, Object param){
		
	}
}
