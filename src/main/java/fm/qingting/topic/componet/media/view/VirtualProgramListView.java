/*
 * Builds the program list screen: a navigation bar, the program list info view and a mini player
 * stacked top to bottom. At construction setData reads the current BaseInfo from the application.
 * It derives the channel identity, the program list identity and the selection key from whichever
 * of three entity types it finds, and passes the list pair to the info view. The channel is looked
 * up with this view as listener; if it is not yet there, onMediaResponse tries again until a
 * channel arrives and then sets the cover and the title.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.view.wrapper.MiniPlayerView;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.entity.SearchItemInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.topic.helper.MediaHelper;

/**
 * 节目列表页
 */
public class VirtualProgramListView extends QtViewGroup implements MediaManager.OnMediaResponseListener, QtListView.OnLoadMoreListener {

    private NavigationBarView mTopBarView;
    private VirtualProgramListInfoView mInfoView;
    private MiniPlayerView mMiniPlayerView;
    private String mProgramListIdentity;
    private VirtualChannelInfo mChannel;
    private String mChannelIdentity;
    private String mSourceIdentity;

    public VirtualProgramListView(Context context) {
        super(context);

        // setData runs last because it writes into the info view and top bar that setView creates.
        setView();
        setQtLayoutParams();
        setData();
    }

    private void setView() {
        Context context = getContext();

        mTopBarView = new NavigationBarView(context);
        addView(mTopBarView);

        mInfoView = new VirtualProgramListInfoView(context);
        addView(mInfoView);

        mMiniPlayerView = new MiniPlayerView(context);
        addView(mMiniPlayerView);

    }

    private void setQtLayoutParams() {
        setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
        // Heights stack to the 1200-unit frame: bar 0–120, info 120–1090, mini player 1090–1200.
        mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
        mInfoView.setQtLayoutParams(720, 1200, 720, 970, 0, 120);
        mMiniPlayerView.setQtLayoutParams(720, 1200, 720, 110, 0, 1090);
    }

    public void setData() {
        BaseInfo baseInfo = MyApplication.getInstance().getBaseInfoForController();
        // If baseInfo matches none of the three types, the identity fields keep their prior
        // values, which are null on the first call from the constructor.
        if (baseInfo instanceof VirtualProgramInfo) {
            mChannelIdentity = baseInfo.getUplevelIdentity();
            mProgramListIdentity = baseInfo.getUplevelListIdentity();
            // For a program, the selection key is the program's own identity.
            mSourceIdentity = baseInfo.getIdentity();
        } else if (baseInfo instanceof VirtualChannelInfo) {
            mChannelIdentity = baseInfo.getIdentity();
            mProgramListIdentity = ((VirtualChannelInfo) baseInfo).getListIdentity();
            // For a channel, the channel identity itself is the selection key.
            mSourceIdentity = mChannelIdentity;
        } else if (baseInfo instanceof SearchItemInfo) {
            SearchItemInfo searchItem = (SearchItemInfo) baseInfo;
            // cases are hash codes of the source type names
            switch (searchItem.getSourceType().hashCode()) {
                case MediaConstants.HASHCODE_VIRTUALCHANNEL:
                    mChannelIdentity = searchItem.getSourceIdentity();
                    mProgramListIdentity = searchItem.getSourceListIdentity();
                    mSourceIdentity = mChannelIdentity;
                    break;

                case MediaConstants.HASHCODE_VIRTUALPROGRAM:
                    mChannelIdentity = searchItem.getUplevelIdentity();
                    mProgramListIdentity = searchItem.getUplevelListIdentity();
                    mSourceIdentity = searchItem.getSourceIdentity();
                    break;

                // An unknown source type leaves all three identities unassigned here.
                default:
                    break;
            }

        }
        mInfoView.setData(mProgramListIdentity, mSourceIdentity);

        // Runs after mInfoView.setData, so the info view is filled whether or not this channel
        // lookup succeeds.
        mChannel = MediaHelper.getVirtualChannel(this, mChannelIdentity);
        {
            if (mChannel != null) {
                mInfoView.setChannel(mChannel);
                mTopBarView.setTitle(mChannel.getName());
            }
        }
    }

    @Override
    public void onLoadMore(int listSize) {
        MediaHelper.loadMore(this, mProgramListIdentity, listSize);
    }

    @Override
    public void onMediaResponse(int event) {

        // Only the first response that finds a channel updates the views; once mChannel is set,
        // later responses do nothing here.
        if (mChannel == null) {
            mChannel = MediaHelper.getVirtualChannel(mChannelIdentity);
            // setChannel runs even when the lookup still returns null; only the title update is
            // guarded.
            mInfoView.setChannel(mChannel);
            if (mChannel != null) {
                mTopBarView.setTitle(mChannel.getName());
            }
        }
    }

}
