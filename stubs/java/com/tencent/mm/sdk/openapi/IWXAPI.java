/*
 * Stand-in for IWXAPI of the WeChat open SDK (com.tencent.mm.sdk.openapi), which no package
 * registry serves. It does nothing real: nothing reaches WeChat. Only the members the app uses are
 * declared.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
