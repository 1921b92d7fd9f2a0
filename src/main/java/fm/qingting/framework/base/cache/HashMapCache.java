/*
 * putCacheData checks the running size estimate first and, when it is within 10 KB of the limit,
 * hands the shared RecycleRunnable to ThreadHelper. The new entry is added right away, so eviction
 * lags behind and the total can pass the limit for a while. Reads and writes lock the cache
 * instance, and the eviction pass takes the same lock for each entry, giving every evicted value
 * to the optional remove listener.
 */
package fm.qingting.framework.base.cache;

import android.graphics.Bitmap;
import android.util.Log;

import fm.qingting.framework.base.helper.ThreadHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Map plus a key queue ordered from least to most recently used. Size is estimated by serialized
 * length (a bitmap's by its pixel bytes), and a background pass evicts from the head of the queue
 * when the total nears the limit.
 */
public class HashMapCache<Key, Value> implements Serializable {

	public interface OnRemoveListener<Value> {
		public void onRemove(Value outValue);
	}

	private static final long serialVersionUID = 1L;

	private static final String TAG = "HashMapCache";

	// 内存大小的范围
	private static final long MEMORY_SIZE_MIN = 512 * 1024;
	/**
	 * Eviction starts once fewer than this many bytes remain below the limit.
	 */
	private static final long MEMORY_SIZE_MIN_FREE = 10 * 1024;
	private static final long MEMORY_SIZE_DEFAULT = 20 * 1024 * 1024;

	private Map<Key, Value> mDataCache;
	private Queue<Key> mKeyQueue;
	private OnRemoveListener<Value> mRemoveListener;

	private RecycleRunnable mRecycleRunnable;
	private long mMemorySize;

	private long mLimitMemorySize;

	public HashMapCache() {
		mDataCache = new HashMap<Key, Value>();
		mKeyQueue = new LinkedList<Key>();
		mRecycleRunnable = new RecycleRunnable();
		mLimitMemorySize = MEMORY_SIZE_DEFAULT;
		// The starting estimate is whatever getMemorySize reports for the cache object itself, or
		// 0 if serializing it fails.
		mMemorySize = getMemorySize(this);
	}

	public void setOnRemoveListener(OnRemoveListener<Value> listener) {
		mRemoveListener = listener;
	}

	public long getLimitMemroySize() {
		return mLimitMemorySize;
	}

	public void setLimitMemorySize(long size) {
		// Values under 512 KB are raised to it, so 100 KB becomes 512 KB; incrementLimitMemorySize
		// adds without this floor.
		mLimitMemorySize = size < MEMORY_SIZE_MIN ? MEMORY_SIZE_MIN : size;
	}

	public void incrementLimitMemorySize(long size) {
		mLimitMemorySize += size;
	}

	public long getMemorySize() {
		return mMemorySize;
	}

	public Value getCacheData(Key key) {
		Value tmpData;
		synchronized (this) {
			// 同步作用
			mKeyQueue.remove(key);
			mKeyQueue.add(key);
			tmpData = mDataCache.get(key);
		}
		return tmpData;
	}

	public void putCacheData(Key key, Value value) {
		// Check memory
		checkMemory();
		synchronized (this) {
			// An existing key keeps its old value and queue position; the new value is dropped and
			// not counted.
			if (!mDataCache.containsKey(key)) {
				int memSize = getDataSize(key, value);
				mDataCache.put(key, value);
				mKeyQueue.add(key);
				mMemorySize += memSize;
			}
		}
	}

	public void removeCacheData(Key key) {
		if (!mDataCache.containsKey(key)) {
			return;
		}
		synchronized (this) {
			Value outValue = mDataCache.remove(key);
			mMemorySize -= getDataSize(key, outValue);
		}
	}

	public int size() {
		synchronized (this) {
			return mDataCache.size();
		}
	}

	public void clear() {
		synchronized (this) {
			mDataCache.clear();
		}
	}

	private void checkMemory() {
		// Example: with a 2 MB limit of 2097152 bytes and 2090000 bytes counted, adding the
		// 10240-byte margin gives 2100240, so a pass is queued.
		if (mMemorySize + MEMORY_SIZE_MIN_FREE >= mLimitMemorySize) {
			ThreadHelper.getInstance().execute(mRecycleRunnable);
		}
	}

	/**
	 * dataSize 包含的内存空间对应的是HashMap 回收的内存大小对应的是整个HashMap dataSize是除去HashMap 包含Key
	 * Value 的内存大小
	 */
	private int getDataSize(Key key, Value value) {
		return getMemorySize(key) + getMemorySize(value);
	}

	// Estimates the size of an object by its serialized length
	private int getMemorySize(Object obj) {
		// A bitmap cannot be serialized, so it counts as the bytes of its pixels.
		if (obj instanceof Bitmap)
			return ((Bitmap) obj).getByteCount();
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			return baos.size();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null && oos != null) {
				try {
					baos.close();
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A serialization failure, such as a key or value that is not serializable, counts as zero
		// bytes.
		return 0;
	}

	class RecycleRunnable implements Runnable {

		// 回收最多清除
		private static final int RECYCLE_COUNT_MAX = 10000;

		@Override
		public void run() {
			Log.e(TAG, "Recycle memory.");
			int tmpCount = 0;
			// The bound is checked against the shrinking queue, so one pass takes about half of
			// it: with 10 keys, polling continues while the count stays below the remaining size
			// and stops after 5.
			while (tmpCount < RECYCLE_COUNT_MAX
					&& tmpCount < mKeyQueue.size()) {
				tmpCount++;
				synchronized (HashMapCache.this) {
					Key key = mKeyQueue.poll();
					Value value = mDataCache.remove(key);
					int memorySize = getDataSize(key, value);
					mMemorySize -= memorySize;
					if (mRemoveListener != null) {
						mRemoveListener.onRemove(value);
					}
				}
			}
			// Release memory
			System.gc();
		}
	}

}
