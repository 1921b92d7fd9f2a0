/*
 * Root view group that makes itself the ControllerManager's view container and then starts
 * HomeController, so the controller's view has a container to be shown in.
 */
package fm.qingting.topic;

import android.content.Context;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.topic.componet.home.HomeController;

public class StartView extends QtViewGroup {
	private ControllerManager mControllerManager;

	public StartView(Context context) {
		super(context);

		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		mControllerManager = ControllerManager.getInstance();
		mControllerManager.setViewContainer(this);
		mControllerManager.startController(HomeController.class);
	}
}
