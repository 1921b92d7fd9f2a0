/*
 * Checks that DayConfig.getDaysString writes 周 and then each chosen weekday, with each followed by
 * a space.
 */
package fm.qingting.topic.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DayConfigTest {

	@Test
	public void eachWeekdayHasABitOfItsOwn() {
		assertEquals("周 六 ", DayConfig.getDaysString(DayConfig.DAY_MASK_SAT));
		assertEquals("周 四 五 ", DayConfig.getDaysString(DayConfig.DAY_MASK_THU | DayConfig.DAY_MASK_FRI));
	}
}
