/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves. It does
 * nothing real: no push service is started and no message is ever received. Only the members the
 * app calls are declared.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent mInstance;

	public static synchronized PushAgent getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PushAgent();
		}
		return mInstance;
	}

	private PushAgent() {
	}

	public void setDebugMode(boolean debug) {
	}
}
