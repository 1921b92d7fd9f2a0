/*
 * Draws a 720 by 100 row of three equal buttons that collect, share and download a channel, and
 * keeps the collect icon in step with the collection store. setChannel must run before any click
 * or store callback, because each of them reads mChannel. A collect click flips the local flag and
 * icon at once, then adds or deletes the channel's identity in CollectionCenter. The view also
 * registers itself with CollectionCenter, and its two callbacks re-read the stored state and
 * redraw the icon. Share and download hand the channel to the application object, then open the
 * share popup or the download-list controller.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.mymedia.CollectionCenter;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.download.DownloadProgramListController;
import fm.qingting.topic.componet.popup.PopupManager;

/**
 * 频道操作项，如收藏，分享和下载
 * 
 */
class ChannelOperationView extends QtViewGroup implements View.OnClickListener, MyMediaHelper.OnMyMediaListener,
        CollectionCenter.OnCollectionOperationListener {
    /**
     * Background colour used both for the row and for every item in it.
     */
    private static final int OPERATOR_NORMAL_BACKGROUND_COLOR = 0x22ffffff;

    private static final String DOWNLOAD_TITLE = "下载";
    private static final String SHARED_TITLE = "分享";
    private static final String COLLECT_TITLE = "收藏";

    /** 频道的基本信息 */
    private VirtualChannelInfo mChannel;

    /** 是否已经收藏 */
    private boolean mHasCollection;

    /** 收藏ItemView */
    private OperatorItemView mCollectView;
    /** 分享ItemView */
    private OperatorItemView mShareView;
    /** 下载ItemView */
    private OperatorItemView mDownloadView;

    public ChannelOperationView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();

        this.setBackgroundColor(OPERATOR_NORMAL_BACKGROUND_COLOR);
    }

    /**
     * 设置View构架
     */
    private void setView() {
        Context context = this.getContext();

        // collection
        mCollectView = new OperatorItemView(context);
        mCollectView.setBackgroundColor(OPERATOR_NORMAL_BACKGROUND_COLOR);
        mCollectView.setLogoImage(R.drawable.channel_logo_collection);
        // Only the collect item gets a highlight logo; share and download keep a single logo.
        mCollectView.setHighlightLogoImage(R.drawable.channel_logo_collection_s);
        mCollectView.setTitle(COLLECT_TITLE);
        this.addView(mCollectView);

        // share
        mShareView = new OperatorItemView(context);
        mShareView.setBackgroundColor(OPERATOR_NORMAL_BACKGROUND_COLOR);
        mShareView.setLogoImage(R.drawable.channel_logo_share);
        mShareView.setTitle(SHARED_TITLE);
        this.addView(mShareView);

        // download
        mDownloadView = new OperatorItemView(context);
        mDownloadView.setBackgroundColor(OPERATOR_NORMAL_BACKGROUND_COLOR);
        mDownloadView.setLogoImage(R.drawable.channel_logo_download);
        mDownloadView.setTitle(DOWNLOAD_TITLE);
        // The last item has nothing to its right, so its side divider is hidden.
        mDownloadView.hideDivided();
        this.addView(mDownloadView);
    }

    /**
     * 设置具体位置
     */
    private void setLayout() {
        final int width = 720;
        final int itemHeight = 100;
        // 720 / 3 = 240, which matches OperatorItemView's own 240 by 100 default; the items sit at
        // left 0, 240 and 480.
        final int itemWidth = width / 3;

        this.setQtLayoutParams(width, itemHeight, width, itemHeight, 0, 0);

        // collection
        mCollectView.setQtLayoutParams(width, itemHeight, itemWidth, itemHeight, 0, 0);

        // share
        mShareView.setQtLayoutParams(width, itemHeight, itemWidth, itemHeight, itemWidth, 0);

        // download
        mDownloadView.setQtLayoutParams(width, itemHeight, itemWidth, itemHeight, 2 * itemWidth, 0);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mCollectView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mDownloadView.setOnClickListener(this);

        // 设置我的媒体的监听器
        CollectionCenter.setListener(this);
    }

    /**
     * 传入具体的频道，并设置收藏状态
     * 
     * @param channel
     * */
    public void setChannel(final VirtualChannelInfo channel) {
        mChannel = channel;
        // Reads the stored state for this identity. The icon is set in both branches, so a second
        // setChannel call also corrects any icon left by the first.
        mHasCollection = CollectionCenter.hasCollection(this, mChannel.getIdentity());
        if (mHasCollection) {
            mCollectView.setLogoImage(R.drawable.channel_logo_collected);
        } else {
            mCollectView.setLogoImage(R.drawable.channel_logo_collection);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCollectView) {
            // The flag and icon switch before the store call, so the icon changes immediately; the
            // store callbacks later re-read the store and redraw from it.
            if (!mHasCollection) {
                mHasCollection = true;

                mCollectView.setLogoImage(R.drawable.channel_logo_collected);

                CollectionCenter.putBaseInfo(mChannel.getIdentity());
            } else {
                mHasCollection = false;
                mCollectView.setLogoImage(R.drawable.channel_logo_collection);

                CollectionCenter.delete(mChannel.getIdentity());
            }
        } else if (v == mShareView) {
            // The channel is stored as the share target before the popup opens, so the popup can
            // read it. Keep this order.
            MyApplication.getInstance().setShare(mChannel);
            PopupManager.popupShare();// 启动分享
        } else if (v == mDownloadView) {
            // The channel is stored before the controller starts, so it is in place when the
            // download list opens.
            MyApplication.getInstance().setBaseInfoForNextController(mChannel);
            ControllerManager.getInstance().startController(DownloadProgramListController.class); // 启动下载
        }
    }

    @Override
    public void onMyMedia() {
        // The store, not the local flag, decides the icon here, so a change made somewhere else is
        // picked up.
        mHasCollection = CollectionCenter.hasCollection(mChannel.getIdentity());
        if (mHasCollection) {
            mCollectView.setLogoImage(R.drawable.channel_logo_collected);
        } else {
            mCollectView.setLogoImage(R.drawable.channel_logo_collection);
        }
    }

    @Override
    public void onCollectonOperation() {
        mHasCollection = CollectionCenter.hasCollection(mChannel.getIdentity());
        if (mHasCollection) {
            mCollectView.setLogoImage(R.drawable.channel_logo_collected);
        } else {
            mCollectView.setLogoImage(R.drawable.channel_logo_collection);
        }
    }
}
