/*
 * In-memory store of BaseInfo objects keyed by each object's getIdentity(), reached through one
 * lazily created shared instance. Single and batch puts, and removal by object, all use the
 * identity as key, so an entry put from an object can later be removed by that object or by its
 * key string. The batch put evicts a RelationInfo's old entry before storing it again, and stops
 * at the first exception, logging it.
 */
package fm.qingting.framework.media.media.cache;

import com.umeng.common.Log;

import fm.qingting.framework.base.cache.HashMapCache;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.RelationInfo;

import java.util.ArrayList;

public class MediaCache {
	private final static String TAG = "DataCacheManager";
	private static MediaCache mInstance = null;
	private HashMapCache<String, BaseInfo> mMediaCache = new HashMapCache<String, BaseInfo>();

	/**
	 * Created on the first call; every later call returns that same object.
	 */
	public static MediaCache getInstance() {
		if (mInstance == null) {
			mInstance = new MediaCache();
		}
		return mInstance;
	}

	private MediaCache() {

	}

	public BaseInfo getMediaCache(String strKey) {
		return mMediaCache.getCacheData(strKey);
	}

	public void putBaseInfo(BaseInfo info) {
		if (info != null) {
			mMediaCache.putCacheData(info.getIdentity(), info);
		}
	}

	public void putBaseInfoList(ArrayList<BaseInfo> list) {
		if (list != null) {
			try {
				// Items before a failing one stay cached: a null element fails on getIdentity()
				// and ends the loop.
				for (int i = 0; i < list.size(); i++) {
					BaseInfo info = list.get(i);
					if (info instanceof RelationInfo) {
						mMediaCache.removeCacheData(info.getIdentity());
					}
					mMediaCache.putCacheData(info.getIdentity(), info);
				}
			} catch (Exception e) {
				Log.e(TAG, "setMediaCache", e);
			}
		}

	}

	public void removeBaseInfo(BaseInfo info) {
		if (info != null) {
			mMediaCache.removeCacheData(info.getIdentity());
		}
	}

	public void removeBaseInfo(String key) {
		mMediaCache.removeCacheData(key);
	}

	/**
	 * A null list is ignored; each key string is removed one by one.
	 */
	public void removeBaseInfoList(ArrayList<String> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				mMediaCache.removeCacheData(list.get(i));
			}

		}
	}
}
