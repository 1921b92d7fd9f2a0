/*
 * Checks that QtView.addView rejects an index past its current child count, and that a valid
 * insert raises the private mChildrenCount, read through AppHost.field.
 */
package fm.qingting.framework.base.view.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class QtViewTest {

	@Test
	public void aChildAddedAtAnIndexLeavesNoEmptySlotBelowIt() {
		Context context = RuntimeEnvironment.getApplication();
		QtView view = new QtView(context);
		view.addView(new QtImageWidget(context), 0);
		// With one child, index 2 would leave slot 1 empty, so it must throw
		// IndexOutOfBoundsException; index 1 appends and is allowed.
		assertThrows(IndexOutOfBoundsException.class, () -> view.addView(new QtImageWidget(context), 2));
		view.addView(new QtImageWidget(context), 1);
		// Two children: the rejected add must not have been counted.
		assertEquals(2, (int) AppHost.<Integer>field(view, "mChildrenCount"));
	}
}
