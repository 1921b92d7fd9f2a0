/*
 * Stand-in for SendMessageToWX of the WeChat open SDK (com.tencent.mm.sdk.openapi), which no
 * package registry serves. It does nothing real: nothing reaches WeChat. Only the members the app
 * uses are declared.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
