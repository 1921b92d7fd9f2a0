/*
 * Reserves a blank 720 by 420 area, the same size as the channel header, with no content.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;

import fm.qingting.framework.base.view.wrapper.QtView;

/**
 * 空白View，只是一个空白区域
 * 
 */
class EmptyHeadView extends QtView {

    public EmptyHeadView(Context context) {
	super(context);

	setQtLayoutParams(720, 420, 720, 420, 0, 0);
    }

}
