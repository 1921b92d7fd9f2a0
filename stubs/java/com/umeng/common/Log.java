/*
 * Stand-in for the Log class of the Umeng common SDK (com.umeng.common), which no package registry
 * serves. It does nothing of the SDK; it only passes the message on to android.util.Log. Only the
 * members the app calls are declared.
 */
package com.umeng.common;

public class Log {
	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
