package fm.qingting.topic.config;

import fm.qingting.framework.base.entity.BaseInfo;

import java.util.HashMap;

/**
 * Holds named integer settings in a map and takes part in BaseInfo storage under one fixed
 * identity, so a single saved record carries all settings.
 */
class SettingValueList extends BaseInfo {
	private static final String LIST_IDENTITY = "List+Identity+Setting";
	private static final long serialVersionUID = 1L;
	private HashMap<String, Integer> mValues;

	public SettingValueList() {
		super();
		mValues = new HashMap<String, Integer>();
	}

	public void putSettingValue(String setting, int value) {
		mValues.put(setting, value);
	}

	/**
	 * The key must be present: an absent key yields null, and unboxing null throws
	 * NullPointerException.
	 */
	public int getSettingValue(String setting) {
		return mValues.get(setting);
	}

	@Override
	public String getIdentity() {
		return LIST_IDENTITY;
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getUplevelType() {
		return "";
	}

	public HashMap<String, Integer> getValueList() {
		return mValues;
	}

	public void setValueList(HashMap<String, Integer> vlist) {
		mValues = vlist;
	}
}
