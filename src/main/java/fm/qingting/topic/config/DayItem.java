/*
 * Plain holder for one weekday entry: an identity key, a display name and the single-bit day mask
 * that DayConfig assigns.
 */
package fm.qingting.topic.config;

public class DayItem {
	private String mIdentity;
	private String mName;
	private int mDayMask;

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

	public int getDayMask() {
		return mDayMask;
	}

	public void setDayMask(int dayMask) {
		this.mDayMask = dayMask;
	}
}
