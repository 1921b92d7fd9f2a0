/*
 * A base listener with empty callbacks, so subclasses override only the ones they need. It also
 * holds a string-keyed map, so callers can attach values to the listener and read them back later.
 */
package fm.qingting.framework.social.share;

import java.util.HashMap;

/**
 * socialAPI接口监听器，用户可以选择继承该类实现需要的方法，或者实现ISocialEventListener接口
 */
public class SocialEventListener implements ISocialEventListener {
	// 真实的listener
	protected Object mRealListener = null;
	/**
	 * Stays null until the first setValue call creates it.
	 */
	private HashMap<String, Object> map;

	public SocialEventListener() {

	}

	/**
	 * Nothing in this class assigns mRealListener, so this returns null unless a subclass sets it.
	 */
	public Object getListener() {
		return mRealListener;
	}

	@Override
	public void onComplete(final Object token, final Object arg) {

	}

	@Override
	public void onCancel(final Object arg) {

	}

	@Override
	public void onException(final Object arg) {

	}

	/**
	 * 传值到监听器
	 */
	public void setValue(String key, Object value) {
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		map.put(key, value);
	}

	/**
	 * 从监听器上获取之前设置的值。
	 */
	public Object getValue(String key) {
		// Returns null both for a key that was never set and for a key stored with a null value,
		// so callers cannot tell these two cases apart.
		return (map != null && map.containsKey(key)) ? map.get(key) : null;
	}
}
