/*
 * One full-size page for SwitchView: a QtNetImageWidget shows a default avatar until setData
 * supplies media info and its avatar URL. A click passes that info to RedirectHelper.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.entity.ContentInfo;
import fm.qingting.framework.base.view.widget.QtNetImageWidget;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.RedirectHelper;

class SwitchItemView extends QtView implements View.OnClickListener{
	private QtNetImageWidget mAvatarView;
	
	private ContentInfo mMediaInfo;
	
	public SwitchItemView(Context context) {
		super(context);
		
		// setView must create mAvatarView before setLayout sizes it.
		setView();
		setLayout();
		setListener();
	}
	
	private void setView() {
		mAvatarView = new QtNetImageWidget(getContext());
		mAvatarView.setBorderColorResource(R.color.background_seperator);
		mAvatarView.setImage(R.drawable.avatar_default);
		addView(mAvatarView);
	}
	
	private void setLayout() {
		setQtLayoutParams(720, 337, 720, 337, 0, 0);	
		mAvatarView.setQtLayoutParams(720, 337, 720, 337, 0, 0);
	}

	public void setData(ContentInfo mediaInfo) {
		// Null input keeps the previous info and image. mMediaInfo stays null until a non-null
		// value arrives, and onClick passes it on as is.
		if(mediaInfo != null) {
			mMediaInfo = mediaInfo;
			mAvatarView.setImageUrl(mMediaInfo.getDisplayAvatarUrl());
		}
	}
	
	private void setListener() {
		// SwitchView replaces this listener with its own on the items it builds in setData.
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		RedirectHelper.redirect(mMediaInfo);
	}
}
