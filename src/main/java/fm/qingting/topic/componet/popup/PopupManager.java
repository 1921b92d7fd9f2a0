/*
 * Static entry points that give PopupBuidler a ready-made content view and show it, each view
 * built on the application's base context. The share and menu popups set location 6 first. The
 * time-off popup keeps the current location, which dismiss() resets to 0.
 */
package fm.qingting.topic.componet.popup;

import android.content.Context;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.topic.componet.popup.view.MenuPopupView;
import fm.qingting.topic.componet.popup.view.SharePopupView;
import fm.qingting.topic.componet.popup.view.TimeOffPopupView;

public class PopupManager {
	
	private static Context mContext;
	static {
		mContext = MyApplication.getInstance().getBaseContext();
	}

	public static boolean hasPopup(){
	    return PopupBuidler.hasPopup();
	}
	
	public static void dismiss(){
	    PopupBuidler.dismiss();
	}
	
	public static void popupShare() {
        PopupBuidler.setLocation(6);
        PopupBuidler.setContentView(new SharePopupView(mContext));
        PopupBuidler.show();
    }

    public static void popupMenu() {
        PopupBuidler.setLocation(6);
        PopupBuidler.setContentView(new MenuPopupView(mContext));
        PopupBuidler.show();
    }
    public static void popupTimeOff() {
        PopupBuidler.setContentView(new TimeOffPopupView(mContext));
        PopupBuidler.show();
    }
}
