/*
 * Collects a title, a message and buttons in static fields, then show() builds an AlertView from
 * them, wraps it in an AlertController and pushes that controller through ControllerManager.
 * dismiss() pops the controller and clears the button and listener lists, so each alert's buttons
 * must be added again. The title and message keep their last values. hasAlert() is true from
 * show() until dismiss(). Buttons added after show() do not appear in the alert already on screen.
 */
package fm.qingting.topic.componet.popup;

import android.content.Context;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.topic.componet.popup.view.AlertView;

import java.util.ArrayList;

public class AlertBuilder {
    /**
     * Non-null only between show() and dismiss(); dismiss() checks it so no controller is popped
     * when no alert is up.
     */
    private static AlertView mAlertView;
    private static String mTitle;
    private static String mMessage;

    private static ArrayList<String> mButtonList = new ArrayList<String>();
    private static ArrayList<QtWidget.OnClickListener> mListeners = new ArrayList<QtWidget.OnClickListener>();

    private static Context mContext = MyApplication.getInstance().getBaseContext();

    public static boolean hasAlert(){
        return mAlertView!=null;
    }

    public static void setTitle(String title) {
        mTitle = title;
    }

    public static void setMessage(String message) {
        mMessage = message;
    }

    public static void setButton(String button) {
        setButton(button, null);
    }

    public static void setButton(String title, QtWidget.OnClickListener listener) {
        // The title and the listener go in at the same index so the two lists stay parallel.
        // AlertButtonView pairs them by index, so a null listener is stored too, which keeps later
        // indices aligned.
        int indexof = mButtonList.size();
        mButtonList.add(indexof, title);
        mListeners.add(indexof, listener);
    }

    public static void show(){
        AlertController controller = new AlertController(mContext);
        mAlertView = new AlertView(mContext);
        mAlertView.setTitle(mTitle);
        mAlertView.setMessage(mMessage);
        mAlertView.setButton(mButtonList, mListeners);
        controller.setContentView(mAlertView);
        ControllerManager.getInstance().startController(controller);
        
    }

    public static void dismiss(){
        if (mAlertView != null) {
            ControllerManager.getInstance().backController();
            mAlertView = null;
            //clear information
            mButtonList.clear();
            mListeners.clear();
        }
    }
}
