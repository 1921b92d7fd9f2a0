/*
 * Base class for screens. Each controller owns a root QtViewGroup that subclasses fill through
 * addView and style through the theme setters. ControllerManager attaches that root to its
 * container and calls onPause, onResume and onDestory as controllers are stacked and popped.
 */
package fm.qingting.framework.base.controller;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;

public abstract class Controller {
	private QtViewGroup mRootView;
	private Context mContext;	
	private String mName;

	protected Controller(Context context) {
		this.mContext = context;
		this.mRootView = new QtViewGroup(context);
		// The root gets fixed layout values when it is built, before any child is added.
		mRootView.setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
	}

	
	public Context getContext() {
		return mContext;
	}
	
	public String getName(){
		// The name is computed on the first call and cached, so it is the runtime subclass's
		// simple name.
		if (mName==null){
			mName=this.getClass().getSimpleName();
		}
		return mName;
	}

	public IBinder getApplicationWindowToken() {
		return mRootView.getApplicationWindowToken();
	}

	public void addView(QtViewInterface view) {
		mRootView.addView((View) view);
	}

	public void setThemeResource(int resourceId) {
		mRootView.setBackgroundResource(resourceId);
	}

	public void setThemeColor(int color) {
		mRootView.setBackgroundColor(color);
	}

	public void setOnClickListener(View.OnClickListener l) {
		mRootView.setOnClickListener(l);
	}
	
	public QtViewGroup getRootView(){
		return mRootView;
	}

	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
	
	/**
	 * Clears the root's children and drops the reference, so getRootView returns null afterwards
	 * and nothing that touches the root may be called again.
	 */
	public void onDestory() {
		mRootView.removeAllViews();
		mRootView = null;
	};
}
