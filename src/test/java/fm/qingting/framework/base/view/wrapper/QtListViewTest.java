/*
 * Checks that a QtListView that has an adapter can be given a null load-more listener when none
 * was ever set; the test passes by not throwing.
 */
package fm.qingting.framework.base.view.wrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fm.qingting.framework.base.view.adapter.CommonAdapter;

@RunWith(RobolectricTestRunner.class)
public class QtListViewTest {

	@Test
	public void aLoadMoreListenerNeverSetCanBeCleared() {
		QtListView list = new QtListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new CommonAdapter(null));
		// The call under test; no assertion follows, so any exception fails the test.
		list.setOnLoadMoreListener(null);
	}
}
