/*
 * A ScrollView fitted to QtViewInterface that takes both its width and height specs from
 * QtLayoutParams, so its height stays bounded and its content scrolls. setQtLayoutParams must run
 * before the first measure.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;

/**
 * ScrollView的包装类
 */
public class QtScrollView extends ScrollView implements QtViewInterface {

    protected QtLayoutParams mLayoutParams = null;

    public QtScrollView(Context context) {
        super(context);
    }

    public void setQtLayoutParams(int pw, int ph, int w, int h, int l, int t) {
        // The first call creates the params, and later calls change that same object.
        if (mLayoutParams == null) {
            mLayoutParams = new QtLayoutParams(pw, ph, w, h, l, t);
        } else {
            mLayoutParams.setParams(pw, ph, w, h, l, t);
        }
    }

    public void setQtLayoutParams(QtLayoutParams layout) {
        mLayoutParams = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // adjust must see the parent's specs before the width and height specs are read.
        mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(mLayoutParams.getWidthMeasureSpec(),
                mLayoutParams.getHeightMeasureSpec());
    }

    @Override
    public QtLayoutParams getQtLayoutParams() {
        return null;
    }


    @Override
    public void update(String type, Object param) {

    }

    @Override
    public View getView() {
        return this;
    }
}
