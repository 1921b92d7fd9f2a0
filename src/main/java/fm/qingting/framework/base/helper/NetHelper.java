/*
 * Reports network state from the active connection and resolves host names. getNetState maps the
 * active network to NONE, WIFI, MOBILE or UNKNOW, and the two boolean checks are derived from it.
 * getIpAddress does a DNS lookup and falls back to its input.
 */
package fm.qingting.framework.base.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import fm.qingting.framework.base.app.MyApplication;

import java.net.InetAddress;

/**
 * 
 * 作用：处理有关网络连接的各种情况；
 * 
 */
public class NetHelper {
	public enum NetState {
		NONE, WIFI, MOBILE, UNKNOW
	}

	private static final String TAG = "NetHelper";

	public NetHelper() {

	}

	/**
	 * 通过域名获取IP
	 * 
	 * @param domain
	 * @return
	 */
	public static String getIpAddress(String domain) {
		String ipAdress = domain;
		try {
			InetAddress address = InetAddress.getByName(domain);
			ipAdress = address.getHostAddress();
		} catch (Exception e) {
			Log.i(TAG, "Can't find ip which correspond the given domain!"
					+ e.getMessage());
		}
		return ipAdress;
	}

	public static NetState getNetState() {
		ConnectivityManager connManager = (ConnectivityManager) MyApplication
				.getInstance().getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// A null active network means there is no connection at all.
		if (info == null || !info.isAvailable()) {
			return NetState.NONE;
		} else {
			int nType = info.getType();
			switch (nType) {
			case ConnectivityManager.TYPE_MOBILE:
				return NetState.MOBILE;
			case ConnectivityManager.TYPE_WIFI:
				return NetState.WIFI;
			// Any other network type, such as ethernet, reports UNKNOW, which isOpenNetwork still
			// counts as connected.
			default:
				return NetState.UNKNOW;
			}
		}
	}

	/**
	 * 是否联网
	 * 
	 * @return
	 */
	public static boolean isOpenNetwork() {
		if (NetHelper.getNetState() == NetState.NONE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 是否WIFI上网
	 * 
	 * @return
	 */
	public static boolean isWifiNetwork() {
		if (NetHelper.getNetState() == NetState.WIFI) {
			return true;
		} else {
			return false;
		}
	}

}
