/*
 * Decodes bitmaps from raw app resources by resource id and memoizes them in a 2 MB HashMapCache.
 * The resources come from the application's base context when the singleton is first built, so
 * MyApplication must already be created.
 */
package fm.qingting.framework.base.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;

import fm.qingting.framework.base.app.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class LocalBitmapCache implements HashMapCache.OnRemoveListener<Bitmap> {

	private static final String TAG = "LocalBitmapCache";
	public static LocalBitmapCache mInstance;
	private Resources mResources;
	private HashMapCache<Integer, Bitmap> mCache;

	public static LocalBitmapCache getInstance() {
		if (mInstance == null) {
			mInstance = new LocalBitmapCache();
		}
		return mInstance;
	}

	private LocalBitmapCache() {
		mResources = MyApplication.getInstance().getBaseContext()
				.getResources();
		mCache = new HashMapCache<Integer, Bitmap>();
		mCache.setLimitMemorySize(2 * 1024 * 1024);
	}

	public Bitmap getBitmapResource(int resId) {
		Bitmap tmpBitmap = mCache.getCacheData(resId);
		if (tmpBitmap == null) {
			InputStream tmpInStream = null;
			try {
				TypedValue value = new TypedValue();
				// Opening with a TypedValue fills it with the resource's details, and the finally
				// block closes the stream whether or not decoding succeeds.
				tmpInStream = mResources.openRawResource(resId, value);
				tmpBitmap = BitmapFactory.decodeStream(tmpInStream);
				mCache.putCacheData(resId, tmpBitmap);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				// 发生错误返回1x1的bitmap
				tmpBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
				mCache.putCacheData(resId, tmpBitmap);
			} finally {
				if (tmpInStream != null) {
					try {
						tmpInStream.close();
					} catch (IOException e) {
						Log.e(TAG, "InputStream close error.");
					}
				}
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
}
