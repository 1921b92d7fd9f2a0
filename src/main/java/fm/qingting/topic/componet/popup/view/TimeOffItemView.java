/*
 * Shows one sleep-timer choice as a large number above a smaller fixed unit label. The parent sets
 * the number through setTimeValue. Layout and background are fixed when the view is constructed.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class TimeOffItemView extends QtView {
    private QtTextWidget mTimeValueTw;
    private QtTextWidget mTimeUnitTw;

    public TimeOffItemView(Context context) {
        super(context);
        setView();
        setLayout();
        setBackgroundResource(R.color.background_base);
    }

    private void setView() {
        final Context context = getContext();
        mTimeValueTw = new QtTextWidget(context);
        mTimeValueTw.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mTimeValueTw.setTextSizeResource(R.integer.font_size_big);
        mTimeValueTw.setTextColorResource(R.color.font_base);
        addView(mTimeValueTw);

        mTimeUnitTw = new QtTextWidget(context);
        mTimeUnitTw.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mTimeUnitTw.setText("分钟");
        mTimeUnitTw.setTextSizeResource(R.integer.font_size_little);
        mTimeUnitTw.setTextColorResource(R.color.font_base);
        addView(mTimeUnitTw);
    }

    private void setLayout() {
        final int standardWidth = 180;
        final int standardHeight = 200;
        final int standardTimeHeight = 45;
        final int standardUnitHeight = 45;

        // The view is 200 tall, but the reference size here is 180x180, so its final pixel size
        // depends on how QtView scales these values.
        setQtLayoutParams(180, 180, standardWidth, standardHeight, 0, 0);
        // The number sits at y 60 with a 45-pixel height, ending at y 105.
        mTimeValueTw.setQtLayoutParams(180, 180, standardWidth, standardTimeHeight, 0, 60);
        // The unit label starts at standardHeight / 2, which is y 100, so it starts 5 pixels above
        // the number's bottom edge.
        mTimeUnitTw.setQtLayoutParams(180, 180, standardWidth, standardUnitHeight, 0, standardHeight / 2);
    }

    public void setTimeValue(String value) {
        mTimeValueTw.setText(value);
    }
}
