/*
 * Program list page for a virtual channel, with a navigation bar, the list view and a mini player
 * stacked from top to bottom. setData reads the application's current BaseInfo and derives three
 * identities from it: the channel, its program list, and the item to select. It then hands the
 * list and source identities to VirtualProgramListInfoView. The channel is looked up with this
 * controller as the response listener; if it is not ready yet, onMediaResponse fills in the info
 * view and the title later.
 */
package fm.qingting.topic.componet.media;

import android.content.Context;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.view.wrapper.MiniPlayerView;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.entity.SearchItemInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.topic.componet.media.view.VirtualProgramListInfoView;
import fm.qingting.topic.helper.MediaHelper;

/**
 * 音频列表页面
 * 
 */
public class VirtualProgramListController extends Controller implements
		MediaManager.OnMediaResponseListener {

	/**
	 * Identity of the channel whose name titles the bar; mChannel is resolved from it.
	 */
	private String mChannelIdentity;
	private VirtualChannelInfo mChannel;

	private VirtualProgramListInfoView mInfoView;
	/**
	 * The list to show and the identity to select in it; both are passed to mInfoView.
	 */
	private String mProgramListIdentity;
	private String mSourceIdentity;

	private MiniPlayerView mMiniPlayerView;
	private NavigationBarView mTopBarView;

	public VirtualProgramListController(Context context) {
		super(context);

		setView();
		setQtLayoutParams();
		setListener();
		setData();
	}

	private void setView() {
		Context context = getContext();

		mTopBarView = new NavigationBarView(context);
		this.addView(mTopBarView);

		mInfoView = new VirtualProgramListInfoView(context);
		this.addView(mInfoView);

		mMiniPlayerView = new MiniPlayerView(context);
		this.addView(mMiniPlayerView);
	}

	private void setQtLayoutParams() {
		// Bar from 0 to 120, info view from 120 to 1080, player from 1080 to 1200.
		mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
		mInfoView.setQtLayoutParams(720, 1200, 720, 960, 0, 120);
		mMiniPlayerView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);
	}

	private void setListener() {

	}

	public void setData() {
		BaseInfo baseInfo = MyApplication.getInstance()
				.getBaseInfoForController();

		// A program points at its parent channel and that channel's list, and is selected in it.
		if (baseInfo instanceof VirtualProgramInfo) {
			mChannelIdentity = baseInfo.getUplevelIdentity();
			mProgramListIdentity = baseInfo.getUplevelListIdentity();
			mSourceIdentity = baseInfo.getIdentity();
		} else if (baseInfo instanceof VirtualChannelInfo) {
			// When a channel is opened directly, the source identity is the channel itself.
			mChannelIdentity = baseInfo.getIdentity();
			mProgramListIdentity = ((VirtualChannelInfo) baseInfo)
					.getListIdentity();
			mSourceIdentity = mChannelIdentity;
		} else if (baseInfo instanceof SearchItemInfo) {
			SearchItemInfo searchItem = (SearchItemInfo) baseInfo;
			// dispatch on the hash of the source type
			switch (searchItem.getSourceType().hashCode()) {
			// The case labels are compared against the hash of the source type string. A type that
			// matches neither case, or a base info of another class, leaves all three identities
			// at their previous values.
			case MediaConstants.HASHCODE_VIRTUALPROGRAM: {
				mChannelIdentity = searchItem.getUplevelIdentity();
				mProgramListIdentity = searchItem.getUplevelListIdentity();
				mSourceIdentity = searchItem.getSourceIdentity();
			}
				break;
			case MediaConstants.HASHCODE_VIRTUALCHANNEL: {
				mChannelIdentity = searchItem.getSourceIdentity();
				mProgramListIdentity = searchItem.getSourceListIdentity();
				mSourceIdentity = mChannelIdentity;
			}

				break;
			}
		}

		mInfoView.setData(mProgramListIdentity, mSourceIdentity);

		// A null result means the channel is not available yet; mInfoView and the title then wait
		// for onMediaResponse.
		mChannel = MediaHelper.getVirtualChannel(this, mChannelIdentity);
		if (mChannel != null) {
			mInfoView.setChannel(mChannel);
			mTopBarView.setTitle(mChannel.getName());
		}
	}

	@Override
	public void onMediaResponse(int state) {
		// This acts only while the channel is still unresolved, and it ignores state; setChannel
		// is called even if the retry also returns null, but the title is set only on success.
		if (mChannel == null) {
			mChannel = MediaHelper.getVirtualChannel(mChannelIdentity);
			mInfoView.setChannel(mChannel);
			if (mChannel != null) {
				mTopBarView.setTitle(mChannel.getName());
			}
		}
	}

}
