/*
 * Hosts the app in one activity: it shows a welcome image, then after 2000 ms swaps in a StartView
 * that starts the controller stack. Back presses go through alerts, popups and the
 * ControllerManager, and when topController() is true a dialog offers to quit or keep playing in
 * the background. Destroying the activity saves the download lists and ends the process.
 */
package fm.qingting.topic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.topic.componet.popup.AlertBuilder;
import fm.qingting.topic.componet.popup.PopupManager;

public class HomeActivity extends Activity {
	private final static String TAG = "QTRadioActivity";
	private Handler mHandler = MyApplication.getInstance().getHandler();
	private StartView mStartView;
	/**
	 * Building StartView here rather than in onCreate is what delays the start of the home
	 * controller until the welcome image has shown for 2000 ms.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mStartView = new StartView(HomeActivity.this);
			HomeActivity.this.setContentView(mStartView);
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().setActivity(this);
		WecomeView welcomeView=new WecomeView(this);
		setContentView(welcomeView);

		mHandler.postDelayed(mRunnable, 2000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The unfinished downloads are stored first; the next launch restores them.
		DownloadManager.getInstance().saveAllList();
		// Killing the process right after saving means no thread of the app outlives this
		// activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private QtWidget.OnClickListener mClickListener = new QtWidget.OnClickListener() {
		@Override
		public void onClick(QtWidget widget) {
			AlertBuilder.dismiss();
			DownloadManager.getInstance().saveAllList();
			MyApplication.getInstance().onTerminate();
		}
	};
	/**
	 * The background choice keeps the process alive and only moves the task back, so playback is
	 * not stopped.
	 */
	private QtWidget.OnClickListener mHiddenListener = new QtWidget.OnClickListener() {
		@Override
		public void onClick(QtWidget widget) {
			AlertBuilder.dismiss();
			moveTaskToBack(true);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At this level back pops nothing but asks the user, and the message gains the
			// listening line only while the player is playing.
			if (ControllerManager.getInstance().topController()) {

				{
					AlertBuilder.setTitle("提醒");
					String reminder = "";
					reminder += (PlayerAgent.getInstance().isPlaying()) ? "你正在收听节目"
							+ " \n "
							: "";
					reminder += "退出后将不能收听";


					AlertBuilder.setMessage(reminder);
					AlertBuilder.setButton("退出", mClickListener);
					AlertBuilder.setButton("后台播放", mHiddenListener);
					AlertBuilder.show();
					result = true;
				}
			} else {
				// Otherwise each press closes one layer: an open alert first, then a popup, and
				// only then the current controller.
				if (AlertBuilder.hasAlert()) {
					AlertBuilder.dismiss();
				} else if (PopupManager.hasPopup()) {
					PopupManager.dismiss();
				} else {
					ControllerManager.getInstance().backController();
				}
				// Both branches set true, so the back key is always consumed and the default back
				// handling never finishes the activity.
				result = true;
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	 @Override
     public void onResume() {
          super.onResume();
          MobclickAgent.onResume(this);
     }
     @Override
     public void onPause() {
          super.onPause();
          MobclickAgent.onPause(this);
     }
}
