package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class AlertTitleView extends QtView {

    private QtTextWidget mTitleIw;
    private QtLineWidget mBottomLw;

    public AlertTitleView(Context context) {
        super(context);
        setView();
        setLayout();
        setBackgroundResource(R.color.background_undertone);
    }

    private void setView() {
        Context context = getContext();
        mTitleIw = new QtTextWidget(context);
        mTitleIw.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mTitleIw.setTextColorResource(R.color.highlight_base);
        mTitleIw.setTextSizeResource(R.integer.font_size_big);
        addView(mTitleIw);

        mBottomLw = new QtLineWidget(context);
        mBottomLw.setBackgroundColorResource(R.color.highlight_base);
        addView(mBottomLw);
    }

    private void setLayout() {
        int LAYOUT_WIDTH = 720;
        int CONTENT_WIDTH = 600;
        int PADDING = 30;
        // Content is 600 wide and offset 60 inside the 720 layout, which centres it: 60 + 600 + 60
        // = 720.
        setQtLayoutParams(LAYOUT_WIDTH, 100, CONTENT_WIDTH, 100, 60, 0);

        mTitleIw.setQtLayoutParams(CONTENT_WIDTH, 100, CONTENT_WIDTH, 100, 0, 0);
        // Underline 2 high, inset by PADDING on both sides: 600 - 2 * 30 = 540 wide. Placed at y
        // 98, it ends at the bottom of the 100-high title.
        mBottomLw.setQtLayoutParams(CONTENT_WIDTH, 100, CONTENT_WIDTH - PADDING * 2, 2, PADDING, 98);
    }

    public void setTitle(String title) {
        mTitleIw.setText(title);
    }
}
