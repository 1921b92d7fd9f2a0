package fm.qingting.topic.config;

/**
 * One settings entry: identity key, display name and an optional description line.
 */
public class SettingItem {
	private String mIdentity;
	private String mName;
	private String mDescription;

	public String getIdentity() {
		return mIdentity;
	}

	public void setIdentity(String identity) {
		this.mIdentity = identity;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}
}
