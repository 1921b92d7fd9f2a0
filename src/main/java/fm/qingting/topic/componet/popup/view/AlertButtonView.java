/*
 * Lays out one row of equal-width buttons for an alert, one per name, and attaches the listener at
 * the same index to each. The constructor runs setView, setLayout and setListener in that order
 * because the later two loop over the buttons that setView creates.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

import java.util.ArrayList;

class AlertButtonView extends QtView {

    private ArrayList<String> mButtonNames;
    private ArrayList<QtWidget.OnClickListener> mListeners;
    private ArrayList<QtButtonWidget> mButtons;

    public AlertButtonView(Context context, ArrayList<String> names, ArrayList<QtWidget.OnClickListener> listeners) {
        super(context);
        mButtonNames = names;
        mListeners = listeners;
        mButtons = new ArrayList<QtButtonWidget>();
        setView();
        setLayout();
        setListener();
        setBackgroundResource(R.color.background_undertone);
    }

    private void setView() {
        Context context = getContext();
        for (int index = 0; index < mButtonNames.size(); index++) {
            QtButtonWidget tmpButtonBw = new QtButtonWidget(context);
            tmpButtonBw.setText(mButtonNames.get(index));
            tmpButtonBw.setBorderColorResource(R.color.background_seperator);
            tmpButtonBw.setTextColorResource(R.color.highlight_base);
            tmpButtonBw.setTextSizeResource(R.integer.font_size_big);

            mButtons.add(tmpButtonBw);
            addView(tmpButtonBw);
        }
    }

    private void setLayout() {
        int LAYOUT_WIDTH = 600;
        int LAYOUT_HEIGHT = 100;
        // The width is split evenly. Two buttons get 300 each, at x 0 and x 300, and three get
        // 200. Integer division drops any remainder: seven buttons get 85 each and leave 5 unused
        // at the right. AlertView does not create this view when the name list is empty, so the
        // divisor is at least one.
        int buttonWidth = LAYOUT_WIDTH / mButtons.size();
        int buttonHeight = 100;
        int leftX = 0;
        setQtLayoutParams(720, 100, LAYOUT_WIDTH, 100, 0, 0);

        for (int index = 0; index < mButtons.size(); index++) {
            mButtons.get(index).setQtLayoutParams(LAYOUT_WIDTH, LAYOUT_HEIGHT, buttonWidth, buttonHeight, leftX, 0);
            leftX += buttonWidth;
        }
    }

    private void setListener() {
        // With no listeners, nothing is attached. Otherwise listeners are read by button index, so
        // the listener list must be at least as long as the name list. AlertBuilder.setButton
        // keeps this by adding a name and a listener together.
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (int index = 0; index < mButtons.size(); index++) {
            mButtons.get(index).setOnClickListener(mListeners.get(index));
        }
    }

}
