/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no package registry serves. It
 * does nothing real: no session is recorded or sent. Only the members the app calls are declared.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
