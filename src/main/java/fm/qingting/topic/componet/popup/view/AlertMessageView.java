/*
 * Message band of an alert: a text widget above a one-unit separator line. It starts one line tall
 * and grows to the text's measured height.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class AlertMessageView extends QtView {

    private QtTextWidget mMessageTw;
    private QtLineWidget mBottomLw;

    public AlertMessageView(Context context) {
        super(context);
        setView();
        setLayout();
        setBackgroundResource(R.color.background_undertone);
    }

    private void setView() {
        Context context = getContext();
        mMessageTw = new QtTextWidget(context);
        // The two-line limit applies while setMessage measures the text. Afterwards the limit is
        // set to the measured line count.
        mMessageTw.setMaxLineLimit(2);
        mMessageTw.setLineSpacing(0.1f);
        mMessageTw.setTextColorResource(R.color.font_base);
        mMessageTw.setTextSizeResource(R.integer.font_size_big);
        addView(mMessageTw);

        mBottomLw = new QtLineWidget(context);
        mBottomLw.setBackgroundColorResource(R.color.background_seperator);
        addView(mBottomLw);
    }

    private void setLayout() {
        int LAYOUT_WIDTH = 600;
        setQtLayoutParams(720, 100, LAYOUT_WIDTH, 100, 0, 0);

        mMessageTw.setQtLayoutParams(LAYOUT_WIDTH, 100, 540, 100, 30, 0);
        mBottomLw.setQtLayoutParams(LAYOUT_WIDTH, 100, LAYOUT_WIDTH, 1, 0, 99);
    }

    public void setMessage(String message) {
        mMessageTw.setText(message);
        int line = mMessageTw.getLimitedLine();
        // For multi-line text, the band, the text and the separator are resized to the measured
        // height. The text is 540 wide (600 minus 30 on each side) at x 30, and the line sits on
        // the last row, at height − 1. Single-line text keeps the 100-high layout from setLayout.
        if (line > 1) {
            mMessageTw.setMaxLineLimit(line);
            int height = mMessageTw.getLimitedHeight();

            setQtLayoutParams(720, height, 600, height, 0, 0);
            mMessageTw.setQtLayoutParams(600, height, 600 - 60, height, 30, 0);
            mBottomLw.setQtLayoutParams(600, height, 600, 1, 0, height - 1);
        } else {
            mMessageTw.setMaxLineLimit(1);
        }
    }
    
}
