/*
 * Adapts Weibo SDK request callbacks to ISocialEventListener. A response string becomes onComplete
 * with a null second argument, and a WeiboException becomes onException. Both are skipped when no
 * listener was given, and onCancel is never produced.
 */
package fm.qingting.framework.social.share.api;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import fm.qingting.framework.social.share.ISocialEventListener;

class SinaWeiboListener implements RequestListener {
	private ISocialEventListener mListener;

	public SinaWeiboListener(ISocialEventListener listener) {
		mListener = listener;
	}

	@Override
	public void onComplete(String response) {
		if (mListener != null) {
			mListener.onComplete(response, null);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (mListener != null) {
			mListener.onException(e);
		}
	}
}
