/*
 * Builds the channel header from a ChannelInfoView that fills the whole 720 by 420 area and a
 * ChannelOperationView in its bottom 100 pixels. setData forwards one channel to both.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;

import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.entity.VirtualChannelInfo;

/**
 * 虚拟频道节目列表的头部。区域里面包括频道的logo、简介以及下方的收藏、分享和下载的操作按钮。
 * 
 */
public class VirtualProgramListHeaderView extends QtViewGroup {

    private VirtualChannelInfo mChannel;

    // qt widget
    private ChannelInfoView mChannelInfo;
    private ChannelOperationView mChannelOperation;

    public VirtualProgramListHeaderView(final Context context) {
	super(context);
	setView();
	setLayout();
    }

    private void setView() {
	final Context context = this.getContext();

	mChannelInfo = new ChannelInfoView(context);
	this.addView(mChannelInfo);

	mChannelOperation = new ChannelOperationView(context);
	this.addView(mChannelOperation);
    }

    private void setLayout() {
	final int width = 720;
	final int height = 420;

	this.setQtLayoutParams(width, height, width, height, 0, 0);

	mChannelInfo.setQtLayoutParams(width, height, width, height, 0, 0);

	// The top is 420 - 100 = 320, so the operation row covers the lower part of the info area.
	mChannelOperation.setQtLayoutParams(width, height, width, 100, 0, height - 100);
    }

    public void setData(final VirtualChannelInfo channel) {
	// A null channel is ignored, and the previous content stays on screen.
	if (channel != null) {
	    mChannel = channel;
	    mChannelInfo.setChannel(mChannel);
	    mChannelInfo.setOutline(mChannel.getDescription());
	    mChannelOperation.setChannel(mChannel);
	}
    }
}
