/*
 * Wraps a PopupView that is added when the controller is built. The setters only forward location
 * and content to that view, so they can be called in any order before the controller is started.
 */
package fm.qingting.topic.componet.popup;

import android.content.Context;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.topic.componet.popup.view.PopupView;

public class PopupController extends Controller{
	private PopupView mPopupView;
	
	public PopupController(Context context){
		super(context);
		mPopupView = new PopupView(context);
		addView(mPopupView);
	}
	
	public void setLocation(int location){
		mPopupView.setLocation(location);
	}
	
	public void setContentView(QtViewInterface view){
		mPopupView.setContentView(view);
	}
}
