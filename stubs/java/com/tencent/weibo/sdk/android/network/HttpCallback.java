/*
 * Stand-in for HttpCallback of the Tencent Weibo SDK (com.tencent.weibo.sdk), which no package
 * registry serves. It does nothing real; it only declares the callback the app implements.
 */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object result);
}
