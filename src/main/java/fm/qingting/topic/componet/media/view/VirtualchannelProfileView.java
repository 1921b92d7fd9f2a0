/*
 * Shows a full-screen profile of the virtual channel held as the application's current BaseInfo.
 * It has a close icon, an avatar, a centred name, a separator, a tag label with a fixed chip, and
 * a description. The views are built, placed on a 720×1200 design frame and wired for clicks, then
 * filled once from the channel in setData. A tap anywhere, on the background or on any child,
 * returns to the previous controller.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.wrapper.ImageView;
import fm.qingting.framework.base.view.wrapper.LineView;
import fm.qingting.framework.base.view.wrapper.NetImageView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.base.view.wrapper.TextView;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.media.topic.ghost.R;

public class VirtualchannelProfileView extends QtViewGroup implements View.OnClickListener {
    private ImageView mBackIv;
    private NetImageView mAvatarIv;
    private LineView mSeperatorLv;
    private TextView mNameTv;
    private TextView mLableTv;
    private TextView mKindTv;
    private TextView mOutlineTv;

    public VirtualchannelProfileView(Context context) {
        super(context);
        setView();
        setLayout();
        setListener();
        setData();
    }

    private void setView() {
        Context context = getContext();

        mBackIv = new ImageView(context);
        mBackIv.setImage(R.drawable.channel_logo_off);
        addView(mBackIv);

        mAvatarIv = new NetImageView(context);
        // The default avatar resource is set here, before setData supplies the channel's avatar
        // URL.
        mAvatarIv.setImage(R.drawable.channel_avatar_default);
        addView(mAvatarIv);

        mNameTv = new TextView(context);
        mNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mNameTv.setTextColorResource(R.color.font_inverse);
        mNameTv.setTextSizeResource(R.integer.font_size_big);
        addView(mNameTv);

        mSeperatorLv = new LineView(context);
        mSeperatorLv.setBackgroundResource(R.color.font_inverse);
        addView(mSeperatorLv);

        mOutlineTv = new TextView(context);
        // Caps the description at ten lines within its 500-unit-high box.
        mOutlineTv.setMaxLine(10);
        mOutlineTv.setTextColorResource(R.color.font_inverse);
        mOutlineTv.setTextSizeResource(R.integer.font_size_middle);
        addView(mOutlineTv);

        mLableTv = new TextView(context);
        mLableTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mLableTv.setText("标签：");
        mLableTv.setTextColorResource(R.color.font_inverse);
        mLableTv.setTextSizeResource(R.integer.font_size_middle);
        addView(mLableTv);

        mKindTv = new TextView(context);
        mKindTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mKindTv.setText("专题");
        mKindTv.setRoundRadius(25);
        mKindTv.setTextColorResource(R.color.font_inverse);
        mKindTv.setTextSizeResource(R.integer.font_size_middle);
        mKindTv.setBackgroundColor(Color.RED);
        addView(mKindTv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 1200, 720, 1200, 0, 0);

        // The close icon sits at the top right: x 640 plus width 50 ends at 690, 30 units from the
        // right edge.
        mBackIv.setQtLayoutParams(720, 1200, 50, 50, 640, 30);
        // The 300-unit avatar is centred: 210 + 300 + 210 = 720.
        mAvatarIv.setQtLayoutParams(720, 1200, 300, 300, 210, 110);
        mNameTv.setQtLayoutParams(720, 1200, 720, 45, 0, 450);
        // The separator leaves 50-unit margins on both sides (50 + 620 + 50), and the label
        // (50–150) and the chip (150–250) sit side by side just under it at y 505.
        mSeperatorLv.setQtLayoutParams(720, 1200, 620, 2, 50, 500);
        mLableTv.setQtLayoutParams(720, 1200, 100, 45, 50, 505);
        mKindTv.setQtLayoutParams(720, 1200, 100, 50, 150, 505);
        mOutlineTv.setQtLayoutParams(720, 1200, 660, 500, 50, 560);
    }

    private void setListener() {
        // The view itself and every child share one listener, so a tap on any part leads to the
        // same onClick.
        setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        mSeperatorLv.setOnClickListener(this);
        mOutlineTv.setOnClickListener(this);
        mLableTv.setOnClickListener(this);
        mKindTv.setOnClickListener(this);
    }

    private void setData() {
        // Requires the controller's BaseInfo to be a VirtualChannelInfo: any other type throws
        // ClassCastException at the cast, and null fails at the first getter.
        VirtualChannelInfo channel = (VirtualChannelInfo) MyApplication.getInstance().getBaseInfoForController();
        {
            mAvatarIv.setImageUrl(channel.getAvatarUrl());
            mNameTv.setText(channel.getName());
            mOutlineTv.setText(channel.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked; every tap goes back through ControllerManager.
        ControllerManager.getInstance().backController();
    }

}
