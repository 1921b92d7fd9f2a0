/*
 * Holds one FAQ entry, made of an identity key, question text and answer text; the setters store
 * values as given, so unset fields read as null.
 */
package fm.qingting.topic.config;

public class FaqItem {
	private String mIdentity;
	private String mName;
	private String mAnswer;
	
	public String getIdentity() {
		return mIdentity;
	}
	public void setIdentity(String identity) {
		mIdentity = identity;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;		
	}
	public String getAnswer() {
		return mAnswer;
	}
	public void setAnswer(String answer) {
		mAnswer = answer;
	}
}
