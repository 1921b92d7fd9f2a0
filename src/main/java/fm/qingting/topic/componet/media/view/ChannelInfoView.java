/*
 * Shows a channel's header card: the channel avatar drawn twice, once blurred across the whole 720
 * by 420 area as a backdrop and once as a 260-pixel square, plus up to four lines of description
 * to its right. The constructor builds the widgets, lays them out and registers the view as its
 * own click listener. setChannel and setOutline fill in the content afterwards. A click opens the
 * channel profile screen, but only after setChannel has supplied a channel.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtNetImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.media.VirtualChannelProfileController;

/**
 * 频道信息的View
 * 
 */
class ChannelInfoView extends QtView implements View.OnClickListener {
    private VirtualChannelInfo mChannel;

    private QtNetImageWidget mBackgroundNv;
    private QtNetImageWidget mAvatarNv;
    private QtTextWidget mOutlineTv;

    public ChannelInfoView(final Context context) {
	super(context);
	setView(context);
	setQtLayoutParams();
	setListener();
    }

    private void setView(final Context context) {
	mBackgroundNv = new QtNetImageWidget(context);
	mBackgroundNv.setImage(R.drawable.channel_avatar_default);
	// Translucent black fill (ARGB alpha 0x44) for the blurred backdrop widget.
	mBackgroundNv.setBackgroundColor(0x44000000);
	mBackgroundNv.setBlur(true);
	addView(mBackgroundNv);

	mAvatarNv = new QtNetImageWidget(context);
	mAvatarNv.setImage(R.drawable.channel_avatar_default);
	addView(mAvatarNv);

	mOutlineTv = new QtTextWidget(context);
	mOutlineTv.setMaxLineLimit(4);
	mOutlineTv.setLineSpacing(0.1f);
	mOutlineTv.setTextColorResource(R.color.font_inverse);
	mOutlineTv.setTextSizeResource(R.integer.font_size_middle);
	addView(mOutlineTv);
    }

    private void setQtLayoutParams() {
	// The six numbers read as reference width and height, then size, then left and top offsets.
	setQtLayoutParams(720, 420, 720, 420, 0, 0);
	mBackgroundNv.setQtLayoutParams(720, 420, 720, 420, 0, 0);
	mAvatarNv.setQtLayoutParams(720, 420, 260, 260, 30, 30);
	// The outline starts at left 320, 30 pixels past the avatar's right edge at 30 + 260 = 290,
	// and ends at 670.
	mOutlineTv.setQtLayoutParams(720, 420, 350, 200, 320, 80);
    }

    private void setListener() {
	setOnClickListener(this);
    }

    public void setChannel(final VirtualChannelInfo channel) {
	mChannel = channel;
	// Both widgets load the same avatar URL, and a null channel throws here, so callers must pass
	// a real channel.
	mBackgroundNv.setImageUrl(mChannel.getAvatarUrl());
	mAvatarNv.setImageUrl(mChannel.getAvatarUrl());
    }

    public void setOutline(final String des) {
	mOutlineTv.setText(des);
    }

    @Override
    public void onClick(View v) {
	if (mChannel != null) {
	    // The channel is stored before the controller starts, so it is in place when the profile
	    // screen opens.
	    MyApplication.getInstance().setBaseInfoForNextController(mChannel);
	    ControllerManager.getInstance().startController(VirtualChannelProfileController.class);
	}
    }
}
