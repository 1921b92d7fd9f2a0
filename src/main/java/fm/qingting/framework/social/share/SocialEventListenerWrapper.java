/*
 * Forwards each callback unchanged to the wrapped listener. When that listener is null, it drops
 * the call silently, so callers need no null checks of their own.
 */
package fm.qingting.framework.social.share;

public class SocialEventListenerWrapper implements ISocialEventListener {
	private ISocialEventListener mListener;

	public SocialEventListenerWrapper(ISocialEventListener listener) {
		mListener = listener;
	}

	/**
	 * The argument names differ from the interface, but they map by position to token and arg.
	 */
	public void onComplete(final Object result, final Object params) {
		if (mListener != null) {
			mListener.onComplete(result, params);
		}
	}

	public void onCancel(final Object arg) {
		if (mListener != null) {
			mListener.onCancel(arg);
		}
	}

	public void onException(final Object arg) {
		if (mListener != null) {
			mListener.onException(arg);
		}
	}
}
