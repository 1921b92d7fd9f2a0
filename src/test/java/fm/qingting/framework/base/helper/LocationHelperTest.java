/*
 * Checks that LocationHelper.getAddress returns a non-null value in a Robolectric run, where no
 * location fix has been set.
 */
package fm.qingting.framework.base.helper;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	@Test
	public void givesAProviderWithoutALocationFix() {
		assertNotNull(LocationHelper.getAddress());
	}
}
