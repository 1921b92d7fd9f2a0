/*
 * Fetches media metadata over HTTP on a shared worker pool and reports each result code back to a
 * listener on the Android main thread. request() queues a NetRequestRunnable. The runnable picks a
 * branch from the intent's identity type and then from the hash code of its type string. Each
 * request method fills a URL template, issues a conditional GET carrying the intent's
 * last-modified value, records the status code on the intent and, on success, hands the body to a
 * MediaFormatter method. The RequestIntent is the state that carries request parameters in and
 * results out through every step. Unless the status is 304, the result list is cached, the
 * listener is notified and the list is written to the database.
 */
package fm.qingting.framework.media.media.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.helper.HttpHelper;
import fm.qingting.framework.base.helper.ThreadHelper;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.framework.media.media.RequestIntent;
import fm.qingting.framework.media.media.cache.MediaCache;
import fm.qingting.framework.media.media.cache.MediaDatabase;

import java.util.ArrayList;
import java.util.Calendar;

public class MediaRequest {
	private static final String TAG = "MediaRequest";
	//服务器域名
	private static final String DOMAIN_NAME_IP = "http://" + System.getProperty("media.server", "203.0.113.10");
	
	//特定的信息
	public static final String GET_LIST_RECOMMEND_FRONTPAGE_MAIN = DOMAIN_NAME_IP + "/v5/media/recommend/main";
	public static final String GET_LIST_RECOMMEND_FRONTPAGE_BANNER = DOMAIN_NAME_IP + "/v5/media/recommend/banner";
	/**
	 * Templates with ? slots are paired with a data array of the same length in the request
	 * methods below; for example, GET_LIST_VIRTUALCHANNEL has four slots and
	 * requestVirtualChannelList passes id, order, page and page size in that order.
	 */
	public static final String GET_LIST_RECOMMEND_CATEGORY_MAIN = DOMAIN_NAME_IP + "/v5/media/categories/?/recommend/main";
	public static final String GET_LIST_RECOMMEND_CATEGORY_BANNER = DOMAIN_NAME_IP + "/v5/media/categories/?/recommend/banner";
	public static final String GET_LIST_COLLECTION= DOMAIN_NAME_IP + "/v5/media/recommend/collection";
	public static final String GET_LIST_STARTUP = DOMAIN_NAME_IP + "/v5/media/recommend/startup";
	/**
	 * The two billboard endpoints differ only in their last path segment; requestBaseInfoList
	 * selects one when the intent id is "1" or "2".
	 */
	public static final String GET_LIST_BILLBOARD_LIVECHANNEL = DOMAIN_NAME_IP + "/v5/media/billboards/1";
	public static final String GET_LIST_BILLBOARD_VIRTUALPROGRAM = DOMAIN_NAME_IP + "/v5/media/billboards/2";

	//分类
	public static final String GET_LIST_CATEGORY_ROOT = DOMAIN_NAME_IP + "/v5/media/categories";
	/**
	 * Same path as GET_LIST_CATEGORY_ROOT plus one id slot; an intent id of "0" selects the root
	 * endpoint instead of this one.
	 */
	public static final String GET_LIST_CATEGORY_CATEGORY = DOMAIN_NAME_IP + "/v5/media/categories/?";
	
	//直播频道
	public static final String GET_LIST_FREQCHANNEL = DOMAIN_NAME_IP + "/v5/media/allfreqchannels";
	/**
	 * Takes category id, current page and page size, in that order, from requestLiveChannelList.
	 */
	public static final String GET_LIST_LIVECHANNEL = DOMAIN_NAME_IP + "/v5/media/categories/?/livechannels/curpage/?/pagesize/?";
	public static final String GET_INFO_LIVECHANNEL = DOMAIN_NAME_IP + "/v5/media/livechannels/?";
	public static final String GET_LIST_LIVEPROGRAM = DOMAIN_NAME_IP + "/v5/media/livechannels/?/liveprograms/day/?";
	
	//点播频道
	public static final String GET_LIST_VIRTUALCHANNEL = DOMAIN_NAME_IP + "/v5/media/categories/?/channels/order/?/curpage/?/pagesize/?";
	public static final String GET_INFO_VIRTUALCHANNEL = DOMAIN_NAME_IP + "/v5/media/channels/?";
	public static final String GET_LIST_VIRTUALPROGRAM = DOMAIN_NAME_IP + "/v5/media/channels/?/programs/curpage/?/pagesize/?";
	public static final String GET_INFO_VIRTUALPROGRAM = DOMAIN_NAME_IP + "/v5/media/programs/?";
	
	public static final String GET_LIST_ACTIVITY = DOMAIN_NAME_IP + "/v5/media/activities";
	
	public static final String GET_LIST_MEDIACENTER = DOMAIN_NAME_IP + "/v5/media/mediacenterlist";
	/**
	 * The slot is filled with the device's current day of week, not with any value from the
	 * intent.
	 */
	public static final String GET_LIST_LISTENGUID = DOMAIN_NAME_IP + "/v5/media/listenguides/?";
	public static final String GET_LIST_RINGTONE = DOMAIN_NAME_IP + "/v5/media/ringtonelist";
	
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever pool thread
	 * did the request.
	 */
	private ResponseMainHandler mMainHandler;
	private HttpHelper mHttpConn;
	private MediaDatabase mDatabase;
	private MediaCache mCache;
	private ThreadHelper mPoolThread;

	/**
	 * Created on the first getInstance() call and reused afterwards; because the constructor is
	 * private, this is the only way to obtain an instance.
	 */
	private static MediaRequest mInstance = null;
	
	public static MediaRequest getInstance() {
		if (mInstance == null) {
			mInstance = new MediaRequest();
		}
		return mInstance;
	}
	
	/**
	 * Collaborators are fetched once here and shared by every runnable this instance creates.
	 */
	private MediaRequest() {
		mHttpConn = HttpHelper.getInstance();
		mDatabase = MediaDatabase.getInstance();
		mCache = MediaCache.getInstance();
		mPoolThread = ThreadHelper.getInstance();
		mMainHandler = new ResponseMainHandler();
	}

	/**
	 * Returns at once; the network call, caching and database write all happen later on a pool
	 * thread, and the caller learns the outcome only through the intent's listener.
	 */
	public void request(RequestIntent intent) {
		mPoolThread.execute(new NetRequestRunnable(intent));
	}

	/**
	 * A non-static inner class, so each runnable uses the outer instance's HTTP helper, cache,
	 * database and handler.
	 */
	class NetRequestRunnable implements Runnable {
		private RequestIntent mIntent;
		private ArrayList<BaseInfo> mList;
		
		public NetRequestRunnable(RequestIntent intent) {
			mIntent = intent;
		}
		
		@Override
		public void run() {
			// REQUEST_MEDIA_BASE fetches a single item, while both list levels share one
			// dispatcher. Any other identity type makes no request, but run() still goes on to
			// check the result code and store whatever list the intent already holds.
			switch (mIntent.getIdentityType()) {
				case RequestIntent.REQUEST_MEDIA_BASE:
					requestBaseInfo(mIntent);
					break;
				case RequestIntent.REQUEST_MEDIA_LIST_LEVEL_FIRST:
				case RequestIntent.REQUEST_MEDIA_LIST_LEVEL_SECOND:
					requestBaseInfoList(mIntent);
					break;
				default:
					break;
			}
			Log.e("MediaRequest", "mIntent");
			// 304: not modified, nothing to store or report
			if (mIntent.getResultCode() != 304) {
				mList = mIntent.getResultList();
				// Caching before notifying means a listener that reads MediaCache on its callback
				// finds the new list. The database write comes after the message is posted, so
				// notification does not wait on it.
				mCache.putBaseInfoList(mList);
				
				response();
				mDatabase.putBaseInfoList(mList);
			}
		}
		
		/**
		 * Posts a message whose what is the result code and whose obj is the listener; nothing is
		 * sent when the intent has no listener.
		 */
		private void response() {
			if (mIntent.getListener() != null) {
				Log.e("MediaRequest", "response");
				Message msg = mMainHandler.obtainMessage(mIntent.getResultCode(), mIntent.getListener());
				mMainHandler.sendMessage(msg);
			}
		}
	}
	
	class ResponseMainHandler extends Handler {
		public ResponseMainHandler() {
			super(Looper.getMainLooper());
		}
		
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is always the listener placed there by response(), since that is the only
			// sender shown for this handler.
			MediaManager.OnMediaResponseListener listener = (MediaManager.OnMediaResponseListener) msg.obj;
			listener.onMediaResponse(msg.what);
		}
	}
	
	/**
	 * getType() must not be null, because hashCode() is called on it. The case constants must
	 * equal the hash codes of the expected type strings. An unmatched type leaves the intent's
	 * result code and list as they were.
	 */
	public void requestBaseInfo(RequestIntent intent) {
		String type = intent.getType();
		// types are matched by their hash codes
		switch (type.hashCode()) {
		case MediaConstants.HASHCODE_VIRTUALPROGRAM:
			requestVirtualProgram(intent);
			break;
		
		case MediaConstants.HASHCODE_VIRTUALCHANNEL:
			requestVirtualChannel(intent);
			break;
			
		case MediaConstants.HASHCODE_LIVECHANNEL:
			requestLiveChannel(intent);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Routes list requests by item type. Several cases further branch on the intent id, so getId()
	 * must not be null for those. HASHCODE_RECOMMEND and HASHCODE_VIRTUALCHANNEL share the
	 * channel-list endpoint.
	 */
	public void requestBaseInfoList(RequestIntent intent) {
		String type = intent.getItemType();
		// item types are matched by their hash codes
		switch (type.hashCode()) {
		case MediaConstants.HASHCODE_VIRTUALPROGRAM:
			requestVirtualProgramList(intent);
			break;
			
		case MediaConstants.HASHCODE_ACTIVITY:
			requestActivityList(intent);
			break;
			
		case MediaConstants.HASHCODE_LISTENGUID:
			requestListenguidList(intent);
			break;
			
		case MediaConstants.HASHCODE_RECOMMEND:
		case MediaConstants.HASHCODE_VIRTUALCHANNEL:
			requestVirtualChannelList(intent);
			break;
			
		case MediaConstants.HASHCODE_RINGTONE:
			requestRingtoneList(intent);
			break;
			
		case MediaConstants.HASHCODE_BILLBOARD:
			// An id other than "1" or "2" makes no request at all, so the intent keeps its earlier
			// result code and list.
			if (intent.getId().equals("1")) {
				requestLCBillboard(intent);
			} else if (intent.getId().equals("2")) {
				requestVPBillboard(intent);
			}
			break;
			
		case MediaConstants.HASHCODE_STARTUP:
			requestStartupList(intent);
			break;
			
		case MediaConstants.HASHCODE_CATEGORY:
			// "0" selects the root endpoint, which has no slot. Any other id is placed in the
			// single slot of GET_LIST_CATEGORY_CATEGORY, for example "12" gives
			// /v5/media/categories/12.
			if (intent.getId().equals("0")) {
				requestCategoriesRootList(intent);   
			} else {                                                                                   
				requestCategoriesList(intent);
			}
			break;
			
		case MediaConstants.HASHCODE_LIVEPROGRAM:
			requestLiveProgramList(intent);
			break;
			
		case MediaConstants.HASHCODE_COLLECTION:
			requestCollectionList(intent);
			break;
			
		case MediaConstants.HASHCODE_MEDIACENTER:
			requestMediacenterList(intent);
			break;
			
		case MediaConstants.HASHCODE_CATEGORY_RECOMMEND_BANNER:
			// "507" switches to the front-page banner endpoint, which takes no id. Any other id
			// fills the slot of the category banner endpoint.
			if (intent.getId().equals("507")) {
				requestBannerFrontPage(intent);
			} else {
				requestBannerRecommendList(intent);
			}
			break;
			
		case MediaConstants.HASHCODE_LIVECHANNEL:
			requestLiveChannelList(intent);
			break;
			
		case MediaConstants.HASHCODE_CATEGORY_RECOMMEND_MAIN:
			// Same "507" rule as the banner case, choosing between the front-page and category
			// main-recommendation endpoints.
			if (intent.getId().equals("507")) {
				requestMainFrontPage(intent);
			} else {
				requestMainRecommendList(intent);
			}
			break;
			
		default:
			break;
		}
	}
	 
	/**
	 * Every request method follows this pattern. The status code is always copied to the intent,
	 * the body is formatted only when the code is REQUEST_CODE_OK, and otherwise the result list
	 * is set to null. A 304 also nulls the list, but run() skips storing and notifying for 304.
	 */
	private void requestVirtualChannel(RequestIntent intent) {
		String[] data = {intent.getId()};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_INFO_VIRTUALCHANNEL, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatVirtualChannel(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestVirtualProgram(RequestIntent intent) {
		String[] data = {intent.getId()};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_INFO_VIRTUALPROGRAM, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatVirtualProgram(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestLiveChannel(RequestIntent intent) {
		String[] data = {intent.getId()};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_INFO_LIVECHANNEL, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatLiveChannel(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestStartupList(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_STARTUP, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatStartupList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestCollectionList(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_COLLECTION, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatCollectionList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}

	private void requestMainFrontPage(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_RECOMMEND_FRONTPAGE_MAIN, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatMainRecommendList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	/**
	 * The front-page banner and the per-category banner use the same formatter, so both responses
	 * must share one body layout.
	 */
	private void requestBannerFrontPage(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_RECOMMEND_FRONTPAGE_BANNER, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatBannerRecommendList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestBannerRecommendList(RequestIntent intent) {
		String[] categoryId = {intent.getId()};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_RECOMMEND_CATEGORY_BANNER, categoryId, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatBannerRecommendList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}

	/**
	 * Paired with requestMainFrontPage: both use formatMainRecommendList and differ only in the
	 * endpoint and whether an id slot is filled.
	 */
	private void requestMainRecommendList(RequestIntent intent) {
		String[] categoryId = {intent.getId()};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_RECOMMEND_CATEGORY_MAIN, categoryId, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatMainRecommendList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestLCBillboard(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_BILLBOARD_LIVECHANNEL, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatLCBillboard(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestVPBillboard(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_BILLBOARD_VIRTUALPROGRAM, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatVPBillboard(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	/**
	 * Root and child category responses both go through formatCategoryList.
	 */
	private void requestCategoriesRootList(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_CATEGORY_ROOT, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatCategoryList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestCategoriesList(RequestIntent intent) {
		String[] typeId = {intent.getId()};
		HttpHelper.HttpResult result = mHttpConn.doGet((GET_LIST_CATEGORY_CATEGORY), typeId, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatCategoryList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestVirtualChannelList(RequestIntent intent) {
		// Page numbers are turned into strings for the slots, so a current page of 2 and a page
		// size of 20 fill them as "2" and "20". The order value goes in the second slot exactly as
		// the intent holds it.
		String[] data = {intent.getId(), intent.getOrder(), intent.getCurrentPage()+"", intent.getPagesize()+""};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_VIRTUALCHANNEL, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatVirtualChannelList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestLiveChannelList(RequestIntent intent) {
		// Three slots: category id, current page, page size; unlike the virtual channel list,
		// there is no order value.
		String[] data = {intent.getId(), intent.getCurrentPage()+"", intent.getPagesize()+""};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_LIVECHANNEL, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatLiveChannelList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestVirtualProgramList(RequestIntent intent) {
		// The intent id here is a channel id, placed before the page number and page size.
		String[] data = {intent.getId(), intent.getCurrentPage()+"", intent.getPagesize()+""};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_VIRTUALPROGRAM, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatVirtualProgramList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestActivityList(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_ACTIVITY, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatActivityList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestLiveProgramList(RequestIntent intent) {
		// The day string comes from the intent as given and fills the day slot after the live
		// channel id.
		String[] data = {intent.getId(), intent.getDay()};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_LIVEPROGRAM, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatLiveProgramList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestMediacenterList(RequestIntent intent) {
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_MEDIACENTER, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatMediacenterList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestListenguidList(RequestIntent intent) {
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, using the device's
		// default time zone and locale. For example, on a Wednesday the slot becomes "4", so the
		// result depends on when the request runs.
		String[] data = {Calendar.getInstance().get(Calendar.DAY_OF_WEEK)+""};
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_LISTENGUID, data, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatListenguidList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
	
	private void requestRingtoneList(RequestIntent intent) {
		// Takes no slots; only the last-modified value from the intent makes the request
		// conditional.
		HttpHelper.HttpResult result = mHttpConn.doGet(GET_LIST_RINGTONE, intent.getLastModified());
		intent.setResultCode(result.statusCode);
		if (result.statusCode == RequestIntent.REQUEST_CODE_OK) {
			MediaFormatter.formatRingtoneList(intent, result.message, result.lastModified);
		} else {
			intent.setResultList(null);
		}
	}
}
