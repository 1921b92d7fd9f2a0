/*
 * Plain holder for one stored record: an identifier, its JSON text and two time values, all kept
 * as strings with no checks in the setters.
 */
package fm.qingting.framework.base.database;

public class DatabaseItem {
	private String mIdentify;
	private String mInfoJson;
	private String mUpdateTime;
	private String mLastestTime;

	public String getIdentify() {
		return mIdentify;
	}

	public void setIdentify(String identify) {
		this.mIdentify = identify;
	}

	public String getInfoJson() {
		return mInfoJson;

	}

	public void setInfoJson(String infoJson) {
		this.mInfoJson = infoJson;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.mUpdateTime = updateTime;
	}

	public String getLastestTime() {
		return mLastestTime;
	}

	public void setLastestTime(String lastestTime) {
		this.mLastestTime = lastestTime;
	}

}
