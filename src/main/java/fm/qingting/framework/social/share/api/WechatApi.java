/*
 * Shares a web page link to a WeChat chat or to Moments through the WeChat SDK. One static IWXAPI
 * is created and registered on the first call to register. init, share and handleIntent each call
 * register first, so any of them may be called first. share reports a missing or unsupported
 * WeChat app to the listener but never reports success. handleIntent passes incoming intents to
 * the SDK with the caller's handler.
 */
package fm.qingting.framework.social.share.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import fm.qingting.framework.social.share.ISocialEventListener;

/**
 * 微信分享接口
 * 
 */
public class WechatApi {

	private final static String APP_ID = "YOUR_WECHAT_APP_ID"; // APPID

	/**
	 * Created once and then reused, so the first caller's Context is the one passed to
	 * createWXAPI.
	 */
	private static IWXAPI api = null;

	private static void register(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, APP_ID, true);
			api.registerApp(APP_ID);
		}
	}

	/**
	 * 微信手动分享功能初始化接口
	 * 
	 * @param context
	 *            上下文
	 * @param intent
	 *            未使用
	 * @param handlerListener
	 *            未使用
	 */
	public static void init(Context context, Intent intent,
			IWXAPIEventHandler handlerListener) {
		// 初始化微信api
		register(context);
	}

	/**
	 * 微信分享接口
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            网址
	 * @param name
	 *            标题
	 * @param summary
	 *            摘要
	 * @param photo
	 *            缩略图
	 * @param isMoment
	 *            微信朋友圈
	 * @param listener
	 *            接口监听器
	 */
	public static void share(final Context context, final String url,
			final String name, final String summary,
			final Bitmap photo, final Boolean isMoment,
			final ISocialEventListener listener) {
		register(context);
		// The early return happens only when a listener exists. With a null listener, the message
		// is still built and sent even if WeChat is absent or unsupported.
		if ((!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) && listener != null) {
			Exception e = new Exception("wechat not installed.");
			listener.onException(e);
			return;
		}
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = name;
		msg.description = summary;
		msg.setThumbImage(photo);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The send time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// isMoment true targets Moments and false targets a single chat. Because it is a Boolean,
		// a null value throws a NullPointerException when unboxed here.
		req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * This method, onReq and onResp are empty, so WeChat results are not passed on to any listener
	 * from this class.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	public static void onReq(BaseReq request) {

	}

	public static void onResp(BaseResp response) {

	}

	public static void handleIntent(Context context, Intent intent,
			IWXAPIEventHandler handlerListener) {
		// Registering first guarantees api is non-null before the intent is handed to the SDK.
		register(context);
		api.handleIntent(intent, handlerListener);
	}
}
