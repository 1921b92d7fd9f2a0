/*
 * Stand-in for RequestListener of the Sina Weibo SDK (com.sina.weibo.sdk), which no package
 * registry serves. It does nothing real; it only declares the two callbacks the app implements.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
