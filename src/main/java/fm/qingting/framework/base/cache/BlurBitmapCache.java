/*
 * Produces blurred copies of network images and keeps them in a 2 MB HashMapCache keyed by URL. On
 * a miss it records a pending request for the URL and asks NetBitmapCache for the source image. If
 * that image is already cached, the blur job goes to ThreadHelper at once; otherwise
 * NetBitmapCache calls onCompleted when the download ends. The job blurs, stores the result, and
 * posts it through a Handler, so the listener runs on that Handler's thread, and evicted blurred
 * bitmaps are recycled.
 */
package fm.qingting.framework.base.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import fm.qingting.framework.base.helper.BitmapHelper;
import fm.qingting.framework.base.helper.ThreadHelper;

import java.util.concurrent.ConcurrentHashMap;

public class BlurBitmapCache implements HashMapCache.OnRemoveListener<Bitmap>,
		NetBitmapCache.OnCompletedListener {

	private static final String TAG = "BlurBitmapCache";

	private static final int BLUR_DEGREE = 30;
	private static BlurBitmapCache mInstance;

	public static BlurBitmapCache getInstance() {
		if (mInstance == null) {
			mInstance = new BlurBitmapCache();
		}
		return mInstance;
	}

	public interface OnBlurCompletedListener {
		public void OnBlurCompleted(Bitmap bitmap);
	}

	// 线程池
	private ThreadHelper mThreadPool;
	private NetBitmapCache mNetCache;
	private HashMapCache<String, Bitmap> mCache;
	/**
	 * Keyed by URL, so a second request for the same URL before the blur runs replaces the first,
	 * and only the latest listener is called.
	 */
	private ConcurrentHashMap<String, BlurRequest> mBlurReuqester;
	private ResponseHandler mHandler;

	class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			BlurRequest tmpRequest = (BlurRequest) (msg.obj);
			tmpRequest.listener.OnBlurCompleted(tmpRequest.bitmap);
		}
	}

	class BlurRequest {
		public String imageUrl;
		public OnBlurCompletedListener listener;
		public Bitmap bitmap;

		public BlurRequest(OnBlurCompletedListener l, String image) {
			listener = l;
			imageUrl = image;
		}
	}

	class BlurRunnable implements Runnable {
		private Bitmap mBitmap;
		private String mImageUrl;

		public BlurRunnable(Bitmap bitmap, String imageUrl) {
			mBitmap = bitmap;
			mImageUrl = imageUrl;
		}

		@Override
		public void run() {
			// Removing the request claims it: if two jobs start for one URL, only the first finds
			// the request and the other does nothing.
			BlurRequest tmpRequest = mBlurReuqester.remove(mImageUrl);
			if (tmpRequest != null) {
				Bitmap tmpBitmap = BitmapHelper.getBlurBitmap(mBitmap,
						BLUR_DEGREE);
				// 缓存生成的Bitmap
				mCache.putCacheData(mImageUrl, tmpBitmap);
				// 通过Handler发送消息
				tmpRequest.bitmap = tmpBitmap;
				mHandler.sendMessage(mHandler.obtainMessage(0, tmpRequest));
			}
		}
	}

	private BlurBitmapCache() {
		mThreadPool = ThreadHelper.getInstance();
		mNetCache = NetBitmapCache.getInstance();
		mCache = new HashMapCache<String, Bitmap>();
		mCache.setLimitMemorySize(2 * 1024 * 1024);
		mCache.setOnRemoveListener(this);
		mBlurReuqester = new ConcurrentHashMap<String, BlurRequest>();
		// A Handler made without a looper binds to the thread that first calls getInstance, which
		// must have a Looper; listener callbacks arrive on that thread.
		mHandler = new ResponseHandler();
	}

	// 前台初始
	public Bitmap getBlurBitmap(OnBlurCompletedListener l, String imageUrl) {
		// Returns the blurred bitmap when cached. On a miss it returns the unblurred source if
		// NetBitmapCache already holds it, or null, and the blurred result arrives later through
		// the listener.
		Bitmap tmpBitmap = mCache.getCacheData(imageUrl);
		if (tmpBitmap == null) {
			// Add request
			mBlurReuqester.put(imageUrl, new BlurRequest(l, imageUrl));
			// Get Download Bitmap
			tmpBitmap = mNetCache.getBitmapResource(this, imageUrl);
			if (tmpBitmap != null) {
				// Execute Blur runnable
				mThreadPool.execute(new BlurRunnable(tmpBitmap, imageUrl));
			}
		}
		return tmpBitmap;
	}

	@Override
	public void onRemove(Bitmap value) {
		if (value != null) {
			value.recycle();
		}
	}

	@Override
	public void onCompleted(Bitmap bitmap, String imageUrl) {
		if (bitmap != null) {
			// Execute Blur runnable
			mThreadPool.execute(new BlurRunnable(bitmap, imageUrl));
		}
	}

}
