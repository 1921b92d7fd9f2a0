/*
 * Holds one popup entry's identity, display name and image resource id. The setters turn null text
 * into an empty string, while fields that are never set stay null and the image stays 0.
 */
package fm.qingting.topic.config;

public class PopupItem {
	private String mIdentity;
	private String mName;
	private int mImage;
	
	public String getIdentity() {
		return mIdentity;
	}
	public void setIdentity(String identity) {
		mIdentity = identity == null ? "" : identity;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name == null ? "" : name;		
	}
	public int getImage() {
		return mImage;
	}
	public void setImage(int image) {
		mImage = image;
	}
}
