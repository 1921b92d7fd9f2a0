/*
 * Holds one popup's settings in static fields, and on show() hands them to a new PopupController
 * started through ControllerManager. show() does nothing without a content view. dismiss() pops
 * the controller only after a show(), then restores location 0, the default theme color and no
 * content. The next popup therefore starts from these defaults unless its caller sets them.
 */
package fm.qingting.topic.componet.popup;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtViewInterface;

public class PopupBuidler {
	
	private static QtViewInterface mContentView;
	private static int mLocation=0;
	private static int mThemeColor = 0x7f000000;
	/**
	 * Set by show() and cleared by dismiss(); PopupManager.hasPopup() reports it.
	 */
	private static boolean mHasPopup=false;
	
	public static boolean hasPopup(){
	    return mHasPopup;
	}
	
	public static void setLocation(int location){
	    mLocation = location;   
	}
	
	public static void setContentView(QtViewInterface contentView){
	    mContentView = contentView;
	}
	
	public static void setThemeColor(int themeColor){
	    mThemeColor = themeColor;
	}
	
	
	public static void show(){
	    if(mContentView!=null){
    		PopupController controller = new PopupController(MyApplication.getInstance().getBaseContext());
    		controller.setLocation(mLocation);
    		controller.setContentView(mContentView);
    		controller.setThemeColor(mThemeColor);
    		ControllerManager.getInstance().startController(controller);
    		mHasPopup=true;
	    }
	}
	
	public static void dismiss(){
	    if(mContentView!=null&&mHasPopup){
            ControllerManager.getInstance().backController();
            
            mThemeColor = 0x7f000000;
            mLocation=0;
            mContentView = null;
            mHasPopup=false;
	    }
	}
}
