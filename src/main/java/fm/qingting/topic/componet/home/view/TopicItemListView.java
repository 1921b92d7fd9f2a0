/*
 * Shows one virtual channel as a rounded navigation image that opens the channel when tapped.
 * update receives the channel identity as params, looks it up through MediaHelper and keeps the
 * result in mChannel, which onClick later passes to RedirectHelper.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.helper.BitmapHelper;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;
import fm.qingting.topic.helper.RedirectHelper;

class TopicItemListView extends QtView implements View.OnClickListener {

	private QtImageWidget mBackgroundIv;

	private VirtualChannelInfo mChannel;

	public TopicItemListView(Context context) {
		super(context);

		setView();
		setLayout();
		setListener();
	}

	private void setView() {
		mBackgroundIv = new QtImageWidget(getContext());
		mBackgroundIv.setBorderColorResource(R.color.background_seperator);
		mBackgroundIv.setRoundCorner(15);
		this.addView(mBackgroundIv);
	}

	private void setLayout() {
		this.setQtLayoutParams(720, 244, 720, 234, 0, 0);
		mBackgroundIv.setQtLayoutParams(720, 200, 696, 224, 13, 10);
	}

	private void setListener() {
		this.setOnClickListener(this);
	}

	@Override
	public void update(String type, Object params) {
		// The default image stays when the lookup returns null or when the resolved resource id is
		// not positive.
		int image = R.drawable.virtualchannel_navigation_default;
		// params must be a String identity; the type argument is not used.
		mChannel = MediaHelper.getVirtualChannel((String) params);
		if (mChannel != null) {
			int tmpImage = BitmapHelper.getDrawableResourceId(mChannel
					.getNavigationImage());
			if (tmpImage > 0) {
				image = tmpImage;
			}
		}
		mBackgroundIv.setImage(image);
	}

	@Override
	public void onClick(View v) {
		// Taps before update, or after an identity that matched no channel, do nothing.
		if (mChannel != null) {
			RedirectHelper.redirect(mChannel);
		}
	}
}
