/*
 * Full-screen channel introduction page showing an avatar, a name, a separator, a tag label with a
 * fixed kind tag, and a description of up to 10 lines, on the navigation theme colour. Its data is
 * read once, in the constructor, from the VirtualChannelInfo that the application holds for the
 * controller being opened. The page and every child share one click handler, so a tap anywhere
 * returns to the previous controller.
 */
package fm.qingting.topic.componet.media;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.wrapper.ImageView;
import fm.qingting.framework.base.view.wrapper.LineView;
import fm.qingting.framework.base.view.wrapper.NetImageView;
import fm.qingting.framework.base.view.wrapper.TextView;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.media.topic.ghost.R;

/**
 * 频道简介页面
 * 
 */
public class VirtualChannelProfileController extends Controller implements
		View.OnClickListener {

	private NetImageView mAvatarIv;
	private ImageView mBackIv;
	private TextView mKindTv;
	private TextView mLableTv;
	private TextView mNameTv;
	private TextView mOutlineTv;
	private LineView mSeperatorLv;

	public VirtualChannelProfileController(Context context) {
		super(context);

		setView();
		setLayout();
		setListener();
		// setData runs after setView because it writes into the avatar, name and outline views
		// that setView creates.
		setData();
		this.setThemeResource(R.color.background_navigation);
	}

	private void setView() {
		Context context = getContext();

		mBackIv = new ImageView(context);
		mBackIv.setImage(R.drawable.channel_logo_off);
		this.addView(mBackIv);

		mAvatarIv = new NetImageView(context);
		mAvatarIv.setImage(R.drawable.channel_avatar_default);
		this.addView(mAvatarIv);

		mNameTv = new TextView(context);
		mNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mNameTv.setTextColorResource(R.color.font_inverse);
		mNameTv.setTextSizeResource(R.integer.font_size_big);
		this.addView(mNameTv);

		mSeperatorLv = new LineView(context);
		mSeperatorLv.setBackgroundResource(R.color.font_inverse);
		this.addView(mSeperatorLv);

		mOutlineTv = new TextView(context);
		mOutlineTv.setMaxLine(10);
		mOutlineTv.setTextColorResource(R.color.font_inverse);
		mOutlineTv.setTextSizeResource(R.integer.font_size_middle);
		this.addView(mOutlineTv);

		mLableTv = new TextView(context);
		mLableTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mLableTv.setText("标签：");
		mLableTv.setTextColorResource(R.color.font_inverse);
		mLableTv.setTextSizeResource(R.integer.font_size_middle);
		this.addView(mLableTv);

		mKindTv = new TextView(context);
		mKindTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mKindTv.setText("专题");
		mKindTv.setTextColorResource(R.color.font_inverse);
		mKindTv.setTextSizeResource(R.integer.font_size_middle);
		mKindTv.setBackgroundColor(Color.RED);
		this.addView(mKindTv);
	}

	private void setLayout() {
		// The back icon spans x 610 to 710, near the right edge.
		mBackIv.setQtLayoutParams(720, 1200, 100, 100, 610, 10);

		// 210 + 300 + 210 = 720, so the avatar is horizontally centered; its bottom at 410 leaves
		// room for the name row at 450.
		mAvatarIv.setQtLayoutParams(720, 1200, 300, 300, 210, 110);

		mNameTv.setQtLayoutParams(720, 1200, 720, 45, 0, 450);

		mSeperatorLv.setQtLayoutParams(720, 1200, 620, 2, 50, 500);

		// The label and kind tag sit at top 505, just below the separator at 500 to 502, with the
		// kind tag starting where the 100-wide label ends.
		mLableTv.setQtLayoutParams(720, 1200, 100, 45, 50, 505);
		mKindTv.setQtLayoutParams(720, 1200, 100, 50, 150, 505);

		// The description runs from top 560 to 1060.
		mOutlineTv.setQtLayoutParams(720, 1200, 660, 500, 50, 560);
	}

	private void setListener() {
		this.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mAvatarIv.setOnClickListener(this);
		mNameTv.setOnClickListener(this);
		mSeperatorLv.setOnClickListener(this);
		mOutlineTv.setOnClickListener(this);
		mLableTv.setOnClickListener(this);
		mKindTv.setOnClickListener(this);
	}

	private void setData() {
		// The application's base info must be a VirtualChannelInfo; any other type fails the cast.
		VirtualChannelInfo channel = (VirtualChannelInfo) MyApplication
				.getInstance().getBaseInfoForController();
		mAvatarIv.setImageUrl(channel.getAvatarUrl());
		mNameTv.setText(channel.getName());
		mOutlineTv.setText(channel.getDescription());
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, since every registered view leads back.
		ControllerManager.getInstance().backController();
	}

}
