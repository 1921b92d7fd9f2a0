/*
 * Checks that HashMapCache drops entries once the bitmaps it holds go over the memory limit set on
 * it.
 */
package fm.qingting.framework.base.cache;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashMapCacheTest {

	@Test
	public void bitmapsPastTheLimitAreEvicted() throws InterruptedException {
		HashMapCache<String, Bitmap> cache = new HashMapCache<String, Bitmap>();
		cache.setLimitMemorySize(2 * 1024 * 1024);
		// Three images of 1 MB each, as the bitmap caches hold them.
		for (int i = 0; i < 3; i++) {
			// Each bitmap takes 512 × 512 × 4 bytes = 1,048,576 bytes, so the third brings the
			// total to 3 MB, above the 2,097,152-byte limit.
			cache.putCacheData("image" + i, Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888));
		}
		// The test polls for up to ten seconds instead of checking once, so eviction may happen
		// after putCacheData returns.
		long end = System.currentTimeMillis() + 10000;
		while (cache.size() == 3 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(cache.size() < 3);
	}
}
