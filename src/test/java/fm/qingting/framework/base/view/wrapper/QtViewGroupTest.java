/*
 * Checks on a QtViewGroup that has layout params that a horizontal translation reads back
 * unchanged and leaves the vertical translation at zero.
 */
package fm.qingting.framework.base.view.wrapper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QtViewGroupTest {

	@Test
	public void aTranslationXMovesTheGroupAcross() {
		QtViewGroup group = new QtViewGroup(RuntimeEnvironment.getApplication());
		group.setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		group.setTranslationX(30);
		// A delta of 0 demands exactly 30, with no rounding.
		assertEquals(30f, group.getTranslationX(), 0f);
		assertEquals(0f, group.getTranslationY(), 0f);
	}
}
