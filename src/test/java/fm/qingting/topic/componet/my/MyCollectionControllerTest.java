/*
 * Collects three channels from their headers, then checks the personal tab's collection row, the
 * collection screen's rows in order, and opening a channel from a row. It then deletes chosen rows
 * through the edit mode. The same confirm button is pressed twice to show that a repeated confirm
 * deletes nothing. After that, 全选 and confirm empty CollectionCenter, and the test ends by
 * deleting from an empty store.
 */
package fm.qingting.topic.componet.my;

import static fm.qingting.topic.ScreenSteps.myRow;
import static fm.qingting.topic.ScreenSteps.tab;
import static fm.qingting.topic.ScreenSteps.tapMyRow;
import static fm.qingting.topic.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.mymedia.CollectionCenter;
import fm.qingting.topic.AppHost;
import fm.qingting.topic.HomeActivity;
import fm.qingting.topic.ScreenSteps;
import fm.qingting.topic.componet.media.VirtualProgramListController;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionControllerTest {

	/**
	 * Reads the text of the named text widget inside a row.
	 */
	private static String text(View row, String widget) {
		return AppHost.<QtTextWidget>field(row, widget).getText();
	}

	@Test
	public void listsOpensAndDeletesTheChosenCollections() {
		HomeActivity activity = AppHost.start();
		String[] names = new String[3];
		String[] descriptions = new String[3];
		for (int i = 0; i < 3; i++) {
			View operation = ScreenSteps.openChannel(i);
			VirtualChannelInfo channel = AppHost.field(operation, "mChannel");
			// Channel i fills slot 2 - i, so channels 0, 1 and 2 land at 2, 1 and 0, the order the
			// rows are asserted in below.
			names[2 - i] = channel.getName();
			descriptions[2 - i] = channel.getDescription();
			AppHost.<View>field(operation, "mCollectView").performClick();
			// Back leaves the channel before the next one is opened.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
		tab("mPersonalTab");
		assertEquals("3个收藏电台", myRow("mCollectionView"));
		tapMyRow("mCollectionView");
		MyCollectionController screen = (MyCollectionController) top();
		ListView list = AppHost.field(screen, "mListView");
		// Rows are laid out asynchronously, so children are read only once all three exist.
		AppHost.idleUntil("the collection rows", () -> list.getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(list.getChildAt(i), "mNameTv"));
			assertEquals(descriptions[i], text(list.getChildAt(i), "mDescriptionTv"));
		}

		// Opening the middle row must show that channel's program list, and back must return the
		// same collection screen instance.
		list.getChildAt(1).performClick();
		assertTrue(top() instanceof VirtualProgramListController);
		assertEquals(names[1], AppHost.<VirtualChannelInfo>field(top(), "mChannel").getName());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertSame(screen, top());

		// 管理, choose the first row, 确定: only that row goes, and a second 确定 deletes nothing.
		AppHost.<QtWidget>field(screen, "mEditBv").performClick();
		// A tap chooses a row only once the edit mode has reached the rows, shown by the first
		// row's mEditable turning true.
		AppHost.idleUntil("the rows' check boxes", () -> AppHost.<Boolean>field(list.getChildAt(0), "mEditable"));
		list.getChildAt(0).performClick();
		QtWidget confirm = AppHost.field(AppHost.field(screen, "mOperationView"), "mConfirmBv");
		confirm.performClick();
		ArrayList<String> left = CollectionCenter.getList();
		assertEquals(2, left.size());
		// A second confirm with nothing chosen must leave the two remaining entries.
		confirm.performClick();
		assertEquals(2, CollectionCenter.getList().size());
		AppHost.idleUntil("two rows", () -> list.getChildCount() == 2);
		// The two left keep their order: old positions 1 and 2 move up to 0 and 1.
		assertEquals(Arrays.asList(names[1], names[2]),
				Arrays.asList(text(list.getChildAt(0), "mNameTv"), text(list.getChildAt(1), "mNameTv")));

		// 全选, 确定: all go.
		AppHost.<QtWidget>field(AppHost.field(screen, "mOperationView"), "mChooseBv").performClick();
		confirm.performClick();
		assertEquals(0, CollectionCenter.getListSize());
		// Back returns to the personal tab, whose collection row now shows the empty text.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("暂无收藏", myRow("mCollectionView"));

		// With no collection stored, removing a channel from it changes nothing.
		CollectionCenter.delete("VirtualChannel+23566");
		assertEquals(0, CollectionCenter.getListSize());
	}
}
