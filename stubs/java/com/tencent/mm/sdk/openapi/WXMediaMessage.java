/*
 * Stand-in for WXMediaMessage of the WeChat open SDK (com.tencent.mm.sdk.openapi), which no
 * package registry serves. It does nothing real: nothing reaches WeChat. Only the members the app
 * uses are declared.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;

	public void setThumbImage(Bitmap thumb) {
	}
}
