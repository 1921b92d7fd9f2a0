/*
 * A top navigation bar with a back button and a centred title on a 720x120 design grid. Tapping
 * back asks the ControllerManager to return to the previous controller, and callers set the text
 * through setTitle.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.media.topic.ghost.R;

/**
 * 放在最顶端的导航条
 */
public class NavigationBarView extends QtView implements QtWidget.OnClickListener{
    private static final String TAG = "NavigationBarView";

    private QtImageWidget mBackIv;
    private QtTextWidget mTitleTv;

    public NavigationBarView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
        setBackgroundResource(R.color.background_navigation);
    }

    private void setView() {
        Context context = getContext();
        mBackIv = new QtImageWidget(context);
        mBackIv.setImage(R.drawable.navigation_logo_back);
        mBackIv.setHighlightImage(R.drawable.navigation_logo_back_s);
        addView(mBackIv);
        mTitleTv = new QtTextWidget(context);
        mTitleTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mTitleTv.setTextSizeResource(R.integer.font_size_big);
        mTitleTv.setTextColorResource(R.color.font_inverse);
        addView(mTitleTv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 120, 720, 120, 0, 0);
        // The 100x100 back icon at top 10 is centred vertically (10+100+10=120). The 320-wide
        // title at left 200 is centred horizontally (200+320+200=720).
        mBackIv.setQtLayoutParams(720, 120, 100, 100, 0, 10);
        mTitleTv.setQtLayoutParams(720, 120, 320, 120, 200, 0);
    }

    private void setListener() {
        mBackIv.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void onClick(QtWidget view) {
        // The back icon is the only widget registered, so every click is treated as back without
        // checking the view.
        ControllerManager cm = ControllerManager.getInstance();
        cm.backController();
    }

}
