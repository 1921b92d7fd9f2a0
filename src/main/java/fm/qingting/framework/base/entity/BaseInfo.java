/*
 * Serializable base for typed entities; subclasses name their own type and their parent's type.
 * Identity strings are built from those types and ids with '+' separators, and fromJson fills in
 * the id and name. The setters turn null text into empty strings and keep expiry times from lying
 * in the past.
 */
package fm.qingting.framework.base.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "BaseInfo";
	private int mId;
	private int mUplevelId;
	private String mName = "";
	private String mLastModified = "";
	private long mUpdateTime;
	/**
	 * This field is protected, so subclasses can assign it directly without the clamp in
	 * setExpiredTime.
	 */
	protected long mExpiredTime;

	public abstract String getType();

	public abstract String getUplevelType();

	public BaseInfo() {

	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public int getUplevelId() {
		return mUplevelId;
	}

	public void setUplevelId(int uplevelId) {
		this.mUplevelId = uplevelId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		if (name == null) {
			name = "";
		}
		this.mName = name;
	}

	public String getLastModified() {
		return mLastModified;
	}

	public void setLastModified(String modified) {
		if (modified == null) {
			modified = "";
		}
		this.mLastModified = modified;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.mUpdateTime = updateTime;
	}

	public long getExpiredTime() {
		return mExpiredTime;
	}

	public void setExpiredTime(long time) {
		// A time that has already passed, such as 0, is replaced by the current time in
		// milliseconds.
		if (time < System.currentTimeMillis()) {
			time = System.currentTimeMillis();
		}
		this.mExpiredTime = time;
	}

	public String getIdentity() {
		return new StringBuilder().append(getType()).append("+").append(mId)
				.toString();
	}

	public String getUplevelIdentity() {
		return new StringBuilder().append(getUplevelType()).append("+")
				.append(getUplevelId()).toString();
	}

	/**
	 * For type T, parent type U and parent id 3, this yields U+3+T.
	 */
	public String getUplevelListIdentity() {
		return new StringBuilder().append(getUplevelIdentity()).append("+")
				.append(getType()).toString();
	}

	public void fromJson(JSONObject json) throws JSONException {
		// getInt and getString throw JSONException when a key is missing, so the id may already be
		// set while the name stays unchanged.
		setId(json.getInt("id"));
		setName(json.getString("name"));
	}
}
