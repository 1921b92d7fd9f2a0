/*
 * Adapts the Tencent Weibo HTTP callback: each result object goes to onComplete with a null second
 * argument. It is dropped when no listener was given, and no cancel or error callback is ever
 * produced.
 */
package fm.qingting.framework.social.share.api;

import com.tencent.weibo.sdk.android.network.HttpCallback;

import fm.qingting.framework.social.share.ISocialEventListener;

class TencentWeiboHttpCallback implements HttpCallback {
	private ISocialEventListener mRealListener;

	public TencentWeiboHttpCallback(ISocialEventListener listener) {
		mRealListener = listener;
	}

	@Override
	public void onResult(Object object) {
		if (mRealListener != null) {
			mRealListener.onComplete(object, null);
		}
	}
}
