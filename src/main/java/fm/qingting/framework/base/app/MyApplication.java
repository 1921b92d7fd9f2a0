/*
 * Application subclass that acts as a process-wide holder once created: it publishes itself
 * through a static instance, measures the default display for layout scaling, and lazily builds a
 * device id and a main-thread Handler. It also remembers the current Activity and keeps a
 * string-keyed map through which callers hand objects to one another. The static instance is set
 * only at the end of onCreate, so getInstance returns null before then.
 */
package fm.qingting.framework.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.umeng.message.PushAgent;

import fm.qingting.framework.base.controller.OnControllerNotifyListener;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.media.topic.ghost.R;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MyApplication extends Application {

	// share the object which entity need
	private static final String TRANSFER_BASEINFO = "Transfer+BaseInfo";
	// controller self listener
	private static final String TRANSFER_LISTENER = "NotifyListener";
	// share the object which ChannelInfo
	private static final String TRANSFER_CHANNEL = "Transfer+Channel";
	// share the object which ProgramInfo
	private static final String TRANSFER_PROGRAM = "Transfer+Program";
	// share the object which ShareInfo
	private static final String TRANSFER_SHARE = "Transfer+Share";

	private static final String TAG = "mTransferStation";

	// SDK version equal to 11
	public static final int VERSION_11 = 11;

	private static MyApplication mInstance = null;

	public static MyApplication getInstance() {
		return mInstance;
	}

	private int mScreenWidth;
	private int mScreenHeight;
	private float mScaleFactor;
	private String mDeviceId;
	private Handler mHandler;
	private Activity mActivity;
	/**
	 * One map serves two kinds of caller: the typed setters under fixed private keys, and
	 * putExtraData/getExtraData under caller keys. It is a plain HashMap with no synchronization.
	 */
	private HashMap<String, Object> mTransferStation;

	private PushAgent mPushAgent;

	public void onCreate() {
		super.onCreate();
		// 获得消息推送服务的代理
		mPushAgent = PushAgent.getInstance(this);
		// 开启测试模式
		mPushAgent.setDebugMode(true);
		setScreen();
		mTransferStation = new HashMap<String, Object>();
		// Zero marks the scale factor as not yet computed, and getScaleFactor fills it on its
		// first call.
		mScaleFactor = 0;
		mInstance = this;
	}

	public void onTerminate() {
		super.onTerminate();
		System.exit(0);
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public float getScaleFactor() {
		// Computed once from the ratio of screen size to the base_width and base_height resources,
		// keeping the larger: a 1080x1800 screen with bases of 720 and 1280 gives tmpX 1.5 and
		// tmpY 1.40625, so 1.5 is cached.
		if (mScaleFactor == 0) {
			float tmpX = this.mScreenWidth
					* 1.0f
					/ this.getBaseContext().getResources()
							.getInteger(R.integer.base_width);
			float tmpY = this.mScreenHeight
					* 1.0f
					/ this.getBaseContext().getResources()
							.getInteger(R.integer.base_height);
			mScaleFactor = tmpX > tmpY ? tmpX : tmpY;
		}
		return mScaleFactor;
	}

	@SuppressWarnings("deprecation")
	private void setScreen() {
		WindowManager tmpWm = (WindowManager) getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display tmpDisplay = tmpWm.getDefaultDisplay();
		Point tmpPoint = new Point();
		// The size is read only here, at onCreate time, so later display changes such as rotation
		// do not update the stored width and height.
		tmpDisplay.getSize(tmpPoint);
		mScreenWidth = tmpPoint.x;
		mScreenHeight = tmpPoint.y;
	}

	public String getDeviceId_2() {
		if (mDeviceId == null) {
			final TelephonyManager tmpTelephon = (TelephonyManager) getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// String concatenation turns a null result into the text null, so a missing value
			// still yields a hash instead of throwing.
			final String tmpDeviceId = "" + tmpTelephon.getDeviceId();
			final String tmpSerial = "" + tmpTelephon.getSimSerialNumber();
			final String androidId = ""
					+ android.provider.Settings.Secure.getString(
							getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// The high 64 bits come from the Android id hash; the low 64 bits put the telephony
			// device id hash in the upper half and OR in the SIM serial hash. The string form is
			// cached in mDeviceId for later calls.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmpDeviceId.hashCode() << 32)
							| tmpSerial.hashCode());
			mDeviceId = deviceUuid.toString();
		}
		return mDeviceId;
	}

	public Handler getHandler() {
		if (mHandler == null) {
			// Built on demand and bound to the main looper, so runnables posted through it run on
			// the UI thread whatever thread calls this.
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	public static boolean isApiLevelSupported(int level) {
		return Build.VERSION.SDK_INT >= level;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity activity) {
		// Callers must keep this current, since MyEnvironment reads it to reach the power and
		// input services and the focused view.
		mActivity = activity;
	}

	public BaseInfo getBaseInfoForController() {
		// The typed getters leave their entry in the map, so a value stays readable until it is
		// overwritten, unlike getExtraData.
		return (BaseInfo) mTransferStation.get(TRANSFER_BASEINFO);
	}

	public void setBaseInfoForNextController(BaseInfo info) {
		mTransferStation.put(TRANSFER_BASEINFO, info);
	}

	public OnControllerNotifyListener getOnNotifyListener() {
		return (OnControllerNotifyListener) mTransferStation
				.get(TRANSFER_LISTENER);
	}

	public void setOnNotifyListener(OnControllerNotifyListener listener) {
		mTransferStation.put(TRANSFER_LISTENER, listener);
	}

	public ChannelInfo getChannel() {
		return (ChannelInfo) mTransferStation.get(TRANSFER_CHANNEL);
	}

	public void setChannel(ChannelInfo channel) {
		mTransferStation.put(TRANSFER_CHANNEL, channel);
	}

	public ProgramInfo getProgram() {
		return (ProgramInfo) mTransferStation.get(TRANSFER_PROGRAM);
	}

	public void setProgram(ProgramInfo program) {
		mTransferStation.put(TRANSFER_PROGRAM, program);
	}

	public BaseInfo getShare() {
		return (BaseInfo) mTransferStation.get(TRANSFER_SHARE);
	}

	public void setShare(BaseInfo share) {
		mTransferStation.put(TRANSFER_SHARE, share);
	}

	public Object getExtraData(String key) {
		// Reading removes the entry, so each extra value can be fetched once; a second call, or an
		// unknown key, returns null.
		return mTransferStation.remove(key);
	}

	public void putExtraData(String key, Object value) {
		mTransferStation.put(key, value);
	}

	public boolean isRunning() {
		String tmpPkgName = getPackageName();
		ActivityManager tmpActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> tmpProcessInfo = tmpActivityManager
				.getRunningAppProcesses();
		// Returns true as soon as a listed process has the package name as its process name,
		// meaning the app's default process is running.
		for (int i = 0; i < tmpProcessInfo.size(); i++) {
			if (tmpProcessInfo.get(i).processName.equals(tmpPkgName)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSceenOn() {
		PowerManager tmpPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		return tmpPowerManager.isScreenOn();
	}
}
