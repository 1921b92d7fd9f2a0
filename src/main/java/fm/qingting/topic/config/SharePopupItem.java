/*
 * Menu entry for a share target that takes its name and image from the ShareHelper platform, so
 * setPlatform must be called first.
 */
package fm.qingting.topic.config;

import fm.qingting.topic.helper.ShareHelper;

public class SharePopupItem extends PopupItem {
	private ShareHelper.SharePlatform mPlatform;

	@Override
	public String getName() {
		return mPlatform.getName();
	}

	@Override
	public int getImage() {
		return mPlatform.getImage();
	}

	public void setPlatform(ShareHelper.SharePlatform platform) {
		this.mPlatform = platform;
	}

	public ShareHelper.SharePlatform getPlatform() {
		return mPlatform;
	}
}
