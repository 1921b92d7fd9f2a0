/*
 * Renders one 180x160 cell of the share grid, with a logo above a centred name, and runs a share
 * when tapped. update looks up a SharePopupItem by the string key it is given and shows that
 * item's image and name. onClick then passes the stored item's platform to ShareHelper, together
 * with the current activity and share content held by MyApplication.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.entity.ContentInfo;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.config.PopupConfig;
import fm.qingting.topic.config.SharePopupItem;
import fm.qingting.topic.helper.ShareHelper;

class ShareItemView extends QtView implements View.OnClickListener {
    private QtImageWidget mLogoIv;
    private QtTextWidget mNameTv;
    /**
     * Filled only by update; onClick reads its platform, so the cell must be updated before it can
     * be tapped.
     */
    private SharePopupItem mItem;

    public ShareItemView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
    }

    private void setView() {
        final Context context = getContext();
        mLogoIv = new QtImageWidget(context);
        addView(mLogoIv);

        mNameTv = new QtTextWidget(context);
        mNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mNameTv.setTextSizeResource(R.integer.font_size_little);
        mNameTv.setTextColorResource(R.color.font_base);
        addView(mNameTv);
    }

    private void setLayout() {
        final int standardWidth = 180;
        final int standardHeight = 160;
        final int standardLogoSize = 120;
        final int standardNameHeight = 40;
        final int paddingLogo = 30;

        setQtLayoutParams(standardWidth, standardHeight, standardWidth, standardHeight, 0, 0);
        // The 120-pixel logo sits at x 30, which is (180 - 120) / 2, so it is centred horizontally
        // at the top of the cell.
        mLogoIv.setQtLayoutParams(standardWidth, standardHeight, standardLogoSize, standardLogoSize, paddingLogo, 0);
        // The name takes the bottom 40-pixel strip, starting at y 160 - 40 = 120.
        mNameTv.setQtLayoutParams(standardWidth, standardHeight, standardWidth, standardNameHeight, 0, standardHeight - standardNameHeight);
    }

    private void setListener() {
        setOnClickListener(this);
    }

    @Override
    public void update(String key, Object parameter) {
        // The parameter must be a String key known to PopupConfig; the key argument is not used.
        mItem = (SharePopupItem) PopupConfig.getPopupItem((String) parameter);
        mLogoIv.setImage(mItem.getImage());
        mNameTv.setText(mItem.getName());
    }

    @Override
    public void onClick(View v) {
        // Shares the item its opener stored as the share target.
        ShareHelper.share(MyApplication.getInstance().getActivity(), (ContentInfo) MyApplication.getInstance().getShare(), mItem.getPlatform());
    }
}
