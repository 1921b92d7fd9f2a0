/*
 * Title band of an alert: centered text above a highlight-colored underline, both fixed in a
 * 100-high strip.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class AlertTitleView extends QtView {

    private QtTextWidget mTitleTw;
    private QtLineWidget mBottomLw;

    public AlertTitleView(Context context) {
        super(context);
        setView();
        setLayout();
        setBackgroundResource(R.color.background_undertone);
    }

    private void setView() {
        Context context = getContext();
        mTitleTw = new QtTextWidget(context);
        mTitleTw.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mTitleTw.setTextColorResource(R.color.highlight_base);
        mTitleTw.setTextSizeResource(R.integer.font_size_big);
        addView(mTitleTw);

        mBottomLw = new QtLineWidget(context);
        mBottomLw.setBackgroundColorResource(R.color.highlight_base);
        addView(mBottomLw);
    }

    private void setLayout() {
        int LAYOUT_WIDTH = 720;
        int CONTENT_WIDTH = 600;
        int PADDING = 30;
        // The 600-wide band sits at x 60 inside a 720-wide frame, and the title fills it.
        setQtLayoutParams(LAYOUT_WIDTH, 100, CONTENT_WIDTH, 100, 60, 0);

        mTitleTw.setQtLayoutParams(CONTENT_WIDTH, 100, CONTENT_WIDTH, 100, 0, 0);
        // The underline is 600 − 2×30 = 540 wide, inset 30 from each side. It is 2 high at y 98,
        // so it ends on the band's bottom edge at 100.
        mBottomLw.setQtLayoutParams(CONTENT_WIDTH, 100, CONTENT_WIDTH - PADDING * 2, 2, PADDING, 98);
    }

    public void setTitle(String title) {
        mTitleTw.setText(title);
    }
}
