/*
 * Static helpers for storage state and for system services reached through
 * MyApplication.getInstance. The ActivityManager, PowerManager and InputMethodManager are each
 * fetched once and kept in static fields, and every check method also overwrites the shared
 * mContext. Callers must therefore run after MyApplication.onCreate and, for the power and input
 * helpers, after setActivity has stored an Activity.
 */
package fm.qingting.framework.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class MyEnvironment {

	private static final String TAG = "MyEnvironment";

	private static PowerManager mPm;
	private static ActivityManager mAm;
	private static InputMethodManager mImm;
	private static Context mContext;

	/**
	 * 
	 * @return 绝对路径
	 */
	public static String getStroageDirectoryPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 
	 * @return 可用空间
	 */
	public static long getStroageDirectoryUsableSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static boolean isSdkAvaiable() {
		// Only the fully mounted state counts, so read-only or shared storage returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void checkAm() {
		if (mAm == null) {
			mContext = MyApplication.getInstance().getBaseContext();
			mAm = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
	}

	public static void checkPm() {
		if (mPm == null) {
			// Unlike checkAm, this takes the context from the stored Activity, which must already
			// be set.
			mContext = MyApplication.getInstance().getActivity();
			mPm = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
		}
	}

	public static void checkImm() {
		if (mImm == null) {
			mContext = MyApplication.getInstance().getActivity();
			mImm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	public static boolean isAppFront() {
		checkAm();
		// mContext may be the base context or an Activity depending on which check ran last, and
		// both report this app's package name.
		String tmpPkgName = mContext.getPackageName();
		List<ActivityManager.RunningTaskInfo> tasksInfo = mAm
				.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (tasksInfo.get(0).topActivity.getPackageName().equals(
					tmpPkgName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean lowMemory() {
		checkAm();
		ActivityManager.MemoryInfo tmpMemoryInfo = new ActivityManager.MemoryInfo();
		mAm.getMemoryInfo(tmpMemoryInfo);
		return tmpMemoryInfo.lowMemory;
	}

	public static boolean isSceenOn() {
		checkPm();
		return mPm.isScreenOn();
	}

	public static void hideImme() {
		checkImm();
		Activity tmpActivity = MyApplication.getInstance().getActivity();
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (tmpActivity.getCurrentFocus() != null) {
			mImm.hideSoftInputFromWindow(tmpActivity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

}
