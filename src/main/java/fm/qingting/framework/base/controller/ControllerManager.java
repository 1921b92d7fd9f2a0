/*
 * Keeps the app's controllers on a stack and shows them inside one container view. Starting a
 * controller pushes it and adds its root to the container. Starting by class also pauses the
 * current controller and, by default, hides its view. backController pops the top controller,
 * destroys it and resumes the one below, but never pops the last one. setViewContainer must be
 * called before any start, since every start adds to that container.
 */
package fm.qingting.framework.base.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;

import java.lang.reflect.Constructor;
import java.util.Stack;

public class ControllerManager {
	private static ControllerManager mInstance;
	private QtViewGroup mViewContainer;
		
	private Controller mCurrentController;
	private QtViewGroup mCurrentView;
	/**
	 * After any start or back call, the top of this stack is mCurrentController.
	 */
	private Stack<Controller> mControllerPool = new Stack<Controller>();
	private ClassLoader mLoader; 
	private Context mContext;
	private static final String TAG="ControllerManager";
	
	public static ControllerManager getInstance() {
		if (mInstance == null) {
			mInstance = new ControllerManager();
		}
		return mInstance;
	}
	
	
	private ControllerManager() {
		mLoader = this.getClass().getClassLoader();
		mContext=MyApplication.getInstance().getBaseContext();
	}
	
	public  void setViewContainer(QtViewGroup view) {
		this.mViewContainer=view;
	}
	
	/**
	 * Unlike the Class overload, this does not pause or hide the previous controller, and a null
	 * argument is ignored.
	 */
	public void startController(Controller controller) {
		if (controller != null) {
			mCurrentController = controller;
			mControllerPool.push(mCurrentController);
			mCurrentView = mCurrentController.getRootView();
			mCurrentView.setVisibility(View.VISIBLE);
			this.mViewContainer.addView(mCurrentView);
		}
	}
	
	public void startController(Class<?> clazz) {
		startController(clazz,true);
	}
	
	public void startController(Class<?> clazz,boolean preInvisible) {
		if (clazz != null) {
			if (mCurrentController!=null){
				mCurrentController.onPause();
			}
			if (mCurrentView!=null&&preInvisible){
				mCurrentView.setVisibility(View.INVISIBLE);
			}
			// The controller is built by reflection from the class name, so the class needs a
			// public constructor that takes a Context.
			mCurrentController=this.getController(clazz.getName());
			mControllerPool.push(mCurrentController);
			mCurrentView = mCurrentController.getRootView();
			mCurrentView.setVisibility(View.VISIBLE);
			this.mViewContainer.addView(mCurrentView);
		}
	}
	
	public void backController() {
		// With only one controller on the stack nothing happens, so the bottom screen is never
		// removed.
		if (!topController()) {
			mViewContainer.removeView(mCurrentView);
			mControllerPool.pop();
			mCurrentController.onDestory();
			mCurrentController = mControllerPool.peek();
			mCurrentController.onResume();
			mCurrentView = mCurrentController.getRootView();
			mCurrentView.setVisibility(View.VISIBLE);
			// The previous view stayed in the container, possibly invisible; it is made visible
			// again and raised above its siblings.
			this.mViewContainer.bringChildToFront(mCurrentView);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Controller getController(String className) {
		try {
			Class<Controller> classzz = (Class<Controller>) mLoader
					.loadClass(className);
			// Any failure to load, look up or construct the class is logged and rethrown as a
			// NullPointerException naming the class.
			Constructor<?> constructor = classzz.getConstructor(Context.class);
			return (Controller) constructor.newInstance(mContext);
		} catch (Exception e) {
			Log.e(TAG,"Fail create controlle."+e.getMessage());
			throw new NullPointerException("Fail create controlle."+className);
		}
	}
	public boolean topController() {
		return mControllerPool.size() == 1;
	}
	
	

}
