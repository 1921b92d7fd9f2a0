/*
 * Draws the 720x80 header of the share sheet: centred title text over the full area, with a
 * one-pixel separator line along the bottom edge.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class ShareTitleView extends QtView {
    private QtTextWidget mTitleTw;
    private QtLineWidget mBottomLw;

    public ShareTitleView(Context context) {
        super(context);
        setView();
        setLayout();
    }

    private void setView() {
        final Context context = getContext();
        mTitleTw = new QtTextWidget(context);
        mTitleTw.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mTitleTw.setText("分享到");
        mTitleTw.setTextSizeResource(R.integer.font_size_middle);
        mTitleTw.setTextColorResource(R.color.font_base);
        addView(mTitleTw);

        mBottomLw = new QtLineWidget(context);
        addView(mBottomLw);
    }

    private void setLayout() {
        final int standardWidth = 720;
        final int standardHeight = 80;

        setQtLayoutParams(720, 80, standardWidth, standardHeight, 0, 0);
        mTitleTw.setQtLayoutParams(720, 80, standardWidth, standardHeight, 0, 0);
        // The line is 1 pixel tall at y 80 - 1 = 79, so it lies on the last row of the header.
        mBottomLw.setQtLayoutParams(720, 80, standardWidth, 1, 0, standardHeight - 1);
    }
}
