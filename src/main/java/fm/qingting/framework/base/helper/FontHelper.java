/*
 * Loads typefaces from the app's asset fonts folder by path, with shortcuts for four bundled
 * fonts.
 */
package fm.qingting.framework.base.helper;

import android.content.Context;
import android.graphics.Typeface;

import fm.qingting.framework.base.app.MyApplication;

public class FontHelper {
	/**
	 * This is read when the class is first loaded, so MyApplication must already exist by then.
	 */
	private static Context mContext = MyApplication.getInstance().getBaseContext();
	public static String TF_ROBOTO_THIN = "fonts/RobotoThin.ttf";
	public static String TF_ROBOTO_REGULAR = "fonts/RobotoRegular.ttf";
	public static String TF_HELVETICAL_NEUE = "fonts/HelveticalNeue.otf";
	public static String TF_DIGITAL="fonts/Digital.ttf";

	public static Typeface getTypeFace(String tfName) {
		// Each call creates a new Typeface from the asset and nothing is cached, so callers that
		// reuse a font should keep the result.
		return Typeface.createFromAsset(mContext.getAssets(), tfName);
	}
	
	public static Typeface getDigitalTypeFace(){
		return getTypeFace(TF_DIGITAL);
	}
	
	public static Typeface getHelveticalNeue(){
		return getTypeFace(TF_HELVETICAL_NEUE);
	}
	
	public static Typeface getRobotoRegular(){
		return getTypeFace(TF_ROBOTO_REGULAR);
	}
	
	public static Typeface getRobotoThin(){
		return getTypeFace(TF_ROBOTO_THIN);
	}
}
