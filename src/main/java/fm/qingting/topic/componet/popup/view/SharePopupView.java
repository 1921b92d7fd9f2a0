/*
 * Builds a 720x500 share sheet with a title bar, a four-column grid of share targets and a cancel
 * button, stacked top to bottom. The constructor creates the children, sizes them, attaches the
 * cancel listener, and then fills the grid. The grid's adapter gets its data from
 * PopupConfig.getShareList and builds each cell as a ShareItemView. Pressing cancel closes the
 * popup.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.ButtonView;
import fm.qingting.framework.base.view.wrapper.QtGridView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.popup.PopupManager;
import fm.qingting.topic.config.PopupConfig;

public class SharePopupView extends QtViewGroup implements View.OnClickListener {
    private ShareTitleView mShareTitleView;
    private QtGridView mGridView;
    private CommonAdapter mAdapter;
    private CommonAdapter.AdapterFactory mFactory;
    private ButtonView mCancelView;

    public SharePopupView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
        // Runs after setView because it attaches the adapter to mGridView, which must already
        // exist.
        setList();
        setBackgroundResource(R.color.background_base);
    }

    private void setView() {
        final Context context = getContext();

        mShareTitleView = new ShareTitleView(context);
        addView(mShareTitleView);

        mGridView = new QtGridView(context);
        // With 180-pixel ShareItemView cells, four columns fill the 720-pixel width exactly.
        mGridView.setNumColumns(4);
        addView(mGridView);

        mCancelView = new ButtonView(context);
        mCancelView.setBorderColorResource(R.color.background_seperator);
        mCancelView.setTextSizeResource(R.integer.font_size_middle);
        mCancelView.setTextColorResource(R.color.font_base);
        mCancelView.setText("取消");
        addView(mCancelView);
    }

    private void setLayout() {
        final int standardWidth = 720;
        final int standardHeight = 500;
        final int standardTitleHeight = 80;
        final int standardCancelHeight = 100;

        setQtLayoutParams(720, 1200, standardWidth, standardHeight, 0, 0);

        mShareTitleView.setQtLayoutParams(720, 1200, standardWidth, standardTitleHeight, 0, 0);

        // The grid gets whatever height the title and cancel bar leave: 500 - 100 - 80 = 320,
        // starting just below the title at y 80.
        mGridView.setQtLayoutParams(720, 1200, standardWidth, standardHeight - standardCancelHeight - standardTitleHeight, 0, standardTitleHeight);

        // The cancel bar fills the bottom 100 pixels, starting at y 500 - 100 = 400.
        mCancelView.setQtLayoutParams(720, 1200, standardWidth, standardCancelHeight, 0, standardHeight - standardCancelHeight);
    }

    private void setListener() {
        mCancelView.setOnClickListener(this);
    }

    private void setList() {
        mFactory = new CommonAdapter.AdapterFactory() {
            @Override
            public QtViewInterface createView(int type) {
                return new ShareItemView(getContext());
            }
        };
        mAdapter = new CommonAdapter(mFactory);
        mAdapter.setData(PopupConfig.getShareList());
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        PopupManager.dismiss();
    }
}
