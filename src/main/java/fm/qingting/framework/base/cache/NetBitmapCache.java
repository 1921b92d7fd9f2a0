/*
 * Loads images from http and https URLs through a Volley ImageLoader and keeps the results in a 2
 * MB HashMapCache that recycles evicted bitmaps. A cache hit is returned directly. A miss starts a
 * Volley request whose listener reports to the caller's OnCompletedListener and then stores the
 * bitmap.
 */
package fm.qingting.framework.base.cache;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import fm.qingting.framework.base.app.MyApplication;

public class NetBitmapCache implements HashMapCache.OnRemoveListener<Bitmap> {

	private static final String TAG = "NetBitmapCache";

	private static NetBitmapCache mInstance;

	public static NetBitmapCache getInstance() {
		if (mInstance == null) {
			mInstance = new NetBitmapCache();
		}
		return mInstance;
	}

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private HashMapCache<String, Bitmap> mCache;

	private NetBitmapCache() {
		mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance()
				.getBaseContext(), 5);
		// ImageCacheImpl never stores or returns anything, so ImageLoader's own memory cache stays
		// empty and every miss here goes to the request queue.
		mImageLoader = new ImageLoader(mRequestQueue, new ImageCacheImpl());
		mCache = new HashMapCache<String, Bitmap>();
		mCache.setLimitMemorySize(2 * 1024 * 1024);
		mCache.setOnRemoveListener(this);
	}

	public interface OnCompletedListener {
		public void onCompleted(Bitmap bitmap, String imageUrl);
	}

	/**
	 * @throws IllegalArgumentException
	 *             l == null and the image has to be loaded.
	 */
	public Bitmap getBitmapResource(OnCompletedListener l, String imageUrl) {
		Bitmap tmpBitmap = null;
		// Any other scheme returns null with no request and no callback.
		if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
			tmpBitmap = mCache.getCacheData(imageUrl);
			if (tmpBitmap == null) {
				mImageLoader.get(imageUrl, new MyImageListener(l, imageUrl));
			}
		}
		return tmpBitmap;
	}

	class ImageCacheImpl implements ImageLoader.ImageCache {

		@Override
		public Bitmap getBitmap(String url) {
			return null;
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
		}

	}

	class MyImageListener implements ImageLoader.ImageListener {
		OnCompletedListener mListener;
		String mImageUrl;

		public MyImageListener(OnCompletedListener l, String imageUrl) {
			if (l == null) {
				Log.e(TAG, "mListener can't be null.");
				throw new IllegalArgumentException("mListener can't be null.");
			}
			this.mListener = l;
			this.mImageUrl = imageUrl;
		}

		@Override
		public int hashCode() {
			return mListener.hashCode();
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			// On failure the listener gets null for both the bitmap and the URL.
			mListener.onCompleted(null, null);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap tmpBitmap = response.getBitmap();
			if (tmpBitmap != null
					&& response.getRequestUrl().equalsIgnoreCase(mImageUrl)) {
				// The caller hears of the bitmap before it is stored, so a lookup made inside the
				// callback still misses.
				mListener.onCompleted(tmpBitmap, mImageUrl);
				mCache.putCacheData(mImageUrl, tmpBitmap);
			}
		}

	}

	@Override
	public void onRemove(Bitmap value) {
		if (value != null) {
			value.recycle();
		}
	}
}
