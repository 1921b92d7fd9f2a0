/*
 * One row of a popup list. It shows a PopupConfig item's name, marked with the current program's
 * download state or the current channel's collection state, and acts on a tap according to the
 * item's identity string. update() must run before a tap, because onClick reads the item it
 * stores. The actions read the application's current program and channel: they toggle collection,
 * start a download or open the share popup.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.mymedia.CollectionCenter;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.popup.PopupManager;
import fm.qingting.topic.config.PopupConfig;
import fm.qingting.topic.config.PopupItem;

public class PopupItemView extends QtView implements View.OnClickListener {

    private QtImageWidget mLogoIw;
    private QtTextWidget mNameTv;
    private QtLineWidget mBottomLv;

    /**
     * Set by update(); onClick dereferences it.
     */
    private PopupItem mItem;

    public PopupItemView(Context context) {
        super(context);
        setView();
        setLayout();
        setOnClickListener(this);
    }

    private void setView() {
        Context context = getContext();
        mLogoIw = new QtImageWidget(context);
        mNameTv = new QtTextWidget(context);
        mNameTv.setTextSizeResource(R.integer.font_size_middle);
        mNameTv.setTextColorResource(R.color.font_base);
        addView(mNameTv);

        mBottomLv = new QtLineWidget(context);
        addView(mBottomLv);
    }

    private void setLayout() {
        int LAYOUT_WIDTH = 720;
        int LAYOUT_HEIGHT = 100;
        int CONTENT_WIDTH = 720;
        int CONTENT_HEIGHT = 100;
        int LOGO_WIDTH = 100;
        int NAME_WIDTH = 400;
        int itemPadding = 30;
        setQtLayoutParams(LAYOUT_WIDTH, LAYOUT_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT, 0, 0);

        mLogoIw.setQtLayoutParams(CONTENT_WIDTH, CONTENT_HEIGHT, LOGO_WIDTH, LOGO_WIDTH, 0, 0);
        // The name is 400 wide at x 30. The separator is one unit high at y 99, the last row of
        // the 100-high item.
        mNameTv.setQtLayoutParams(CONTENT_WIDTH, CONTENT_HEIGHT, NAME_WIDTH, CONTENT_HEIGHT, itemPadding, 0);
        mBottomLv.setQtLayoutParams(CONTENT_WIDTH, CONTENT_HEIGHT, CONTENT_WIDTH, 1, 0, 99);
    }

    @Override
    public void update(String name, Object parameter) {
        // The parameter must be a String key known to PopupConfig. The identity then decides which
        // status suffix, if any, is added to the name.
        mItem = PopupConfig.getPopupItem((String) parameter);
        String identity = mItem.getIdentity();
        String title = mItem.getName();

        if (identity.equals("Program+Download")) {
            ProgramInfo program = MyApplication.getInstance().getProgram();
            if (program != null) {
                // Only a downloaded program gets a suffix; all other download states show the bare
                // name.
                switch (program.getDownloadState()) {
                case DOWNLOADED:
                    title += "(已经下载)";
                    break;
                }
            }
        } else if (identity.equals("Channel+Collection")) {
            ChannelInfo channel = MyApplication.getInstance().getChannel();
            if (channel != null) {
                String channelId = channel.getIdentity();
                // The suffix shows whether the current channel's identity is in CollectionCenter,
                // which matches what a tap would toggle.
                if (CollectionCenter.hasCollection(channelId)) {
                    title += "(已经收藏)";
                }
            }
        }
        mNameTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The popup closes before any action runs. The share actions then open a new popup; in
        // this order, dismiss() pops the menu and not the share popup.
        PopupManager.dismiss();
        // Identities are compared ignoring case, except Channel+Share, which needs an exact match.
        String identity = mItem.getIdentity();
        if (identity.equalsIgnoreCase("Redirect+Cancel")) {
            PopupManager.dismiss();
        } else if (identity.equalsIgnoreCase("Redirect+Search")) {

        } else if (identity.equalsIgnoreCase("Redirect+TimeOff")) {

        } else if (identity.equalsIgnoreCase("Redirect+ShutDown")) {
            MyApplication.getInstance().onTerminate();
        } else if (identity.equalsIgnoreCase("Redirect+Player")) {

        } else if (identity.equalsIgnoreCase("Redirect+Alarm")) {

        } else if (identity.equalsIgnoreCase("Program+Share")) {
            MyApplication.getInstance().setShare(MyApplication.getInstance().getProgram());
            PopupManager.popupShare();
        } else if (identity.equals("Channel+Share")) {
            // The current channel, even a null one, is stored as the share target before the share
            // popup opens.
            MyApplication app = MyApplication.getInstance();
            ChannelInfo channel = app.getChannel();
            app.setShare(channel);

            PopupManager.popupShare();
        } else if (identity.equalsIgnoreCase("Channel+Collection")) {
            ChannelInfo channel = MyApplication.getInstance().getChannel();
            if (channel != null) {
                String uniqueId = MyApplication.getInstance().getChannel().getIdentity();
                // A tap toggles collection: a collected channel is removed and any other is added,
                // each with a short toast.
                if (CollectionCenter.hasCollection(uniqueId)) {
                    CollectionCenter.delete(uniqueId);
                    Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    CollectionCenter.putBaseInfo(uniqueId);
                    Toast.makeText(getContext(), "成功收藏", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (identity.equalsIgnoreCase("Program+Download")) {
            ProgramInfo program = MyApplication.getInstance().getProgram();
            if (program != null) {
                // A download starts only when the program is neither downloading nor downloaded,
                // so a program already in progress or finished is left alone.
                switch (program.getDownloadState()) {
                case DOWNLOADING:
                case DOWNLOADED:
                    break;
                default:
                    DownloadManager.getInstance().download(program);
                    Toast.makeText(getContext(), "开始下载节目", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else if (identity.equalsIgnoreCase("Program+Share")) {
            MyApplication app = MyApplication.getInstance();
            ProgramInfo program = app.getProgram();
            app.setShare(program);

            PopupManager.popupShare();
        }
    }
}
