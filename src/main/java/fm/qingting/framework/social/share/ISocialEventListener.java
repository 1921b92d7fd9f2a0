/*
 * Three callbacks report a social call's completion, cancellation or failure.
 */
package fm.qingting.framework.social.share;

public interface ISocialEventListener {
	public void onComplete(final Object token, final Object arg);

	public void onCancel(final Object arg);

	public void onException(final Object arg);
}
