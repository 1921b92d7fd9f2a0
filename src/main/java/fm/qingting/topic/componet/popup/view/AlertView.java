/*
 * Full-screen dimmed overlay that stacks an optional title, message and button row and centers the
 * stack. Each setter builds its child view and adds it. onLayout then places whichever children
 * exist, top to bottom. A tap that reaches the overlay dismisses the alert through AlertBuilder.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.topic.componet.popup.AlertBuilder;

import java.util.ArrayList;

public class AlertView extends QtViewGroup implements View.OnClickListener {

    private AlertTitleView mTitleView;
    private AlertMessageView mMessageView;
    private AlertButtonView mButtonView;

    public AlertView(Context context) {
        super(context);
        // Android ARGB color with alpha 0x7f, a half-transparent black behind the dialog.
        setBackgroundColor(0x7f000000);
        setOnClickListener(this);
        setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
    }

    public void setTitle(String title) {
        mTitleView = new AlertTitleView(getContext());
        mTitleView.setTitle(title);
        addView(mTitleView);
    }

    public void setMessage(String message) {
        mMessageView = new AlertMessageView(getContext());
        mMessageView.setMessage(message);
        addView(mMessageView);
    }

    public void setButton(ArrayList<String> buttonNames, ArrayList<QtWidget.OnClickListener> listeners) {
        // An empty or null name list means no button row, which also keeps AlertButtonView from
        // dividing its width by zero.
        if (buttonNames == null || buttonNames.size() == 0) {
            return;
        }
        mButtonView = new AlertButtonView(getContext(), buttonNames, listeners);
        addView(mButtonView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // WIDTH ends as the width of the last child present, and HEIGHT as the sum of the heights
        // of the children present. One shared width works because each child declares 600 as its
        // width.
        int WIDTH = 0;
        int HEIGHT = 0;

        if (mTitleView != null) {
            WIDTH = mTitleView.getQtLayoutParams().getWidth();
            HEIGHT += mTitleView.getQtLayoutParams().getHeight();
        }

        if (mMessageView != null) {
            WIDTH = mMessageView.getQtLayoutParams().getWidth();
            HEIGHT += mMessageView.getQtLayoutParams().getHeight();
        }

        if (mButtonView != null) {
            WIDTH = mButtonView.getQtLayoutParams().getWidth();
            HEIGHT += mButtonView.getQtLayoutParams().getHeight();
        }

        // Centers the stack in the group. For example, children 100 high each give HEIGHT 300, and
        // the title starts (group height − 300)/2 below the group's top. Each following child
        // starts where the previous one ends.
        int startX = mLayoutParams.getLeft() + (mLayoutParams.getWidth() - WIDTH) / 2;
        int startY = mLayoutParams.getTop() + (mLayoutParams.getHeight() - HEIGHT) / 2;

        if (mTitleView != null) {
            mTitleView.layout(startX, startY, startX + mTitleView.getQtLayoutParams().getWidth(), startY + mTitleView.getQtLayoutParams().getHeight());
            startY += mTitleView.getQtLayoutParams().getHeight();
        }

        if (mMessageView != null) {
            mMessageView.layout(startX, startY, startX + mMessageView.getQtLayoutParams().getWidth(), startY + mMessageView.getQtLayoutParams().getHeight());
            startY += mMessageView.getQtLayoutParams().getHeight();
        }

        if (mButtonView != null) {
            mButtonView.layout(startX, startY, startX + mButtonView.getQtLayoutParams().getWidth(), startY + mButtonView.getQtLayoutParams().getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        // Closing the alert also pops its controller and clears the builder's button lists.
        AlertBuilder.dismiss();
    }
}
