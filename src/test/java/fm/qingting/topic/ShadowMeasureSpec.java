package fm.qingting.topic;

import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of list row heights. Android 6 to 14 give an app that targets API 22 or lower
 * a size of 0 with every UNSPECIFIED measure spec that a list hands its rows; Android 15, the
 * host's SDK, dropped that, so the app's rows drawn to fill their parent (720x120 of 720x120)
 * took the whole height QtListView offers them. This restores the older platforms' rule.
 */
@Implements(View.MeasureSpec.class)
public class ShadowMeasureSpec {

	@Implementation
	protected static int makeSafeMeasureSpec(int size, int mode) {
		boolean zero = mode == View.MeasureSpec.UNSPECIFIED
				&& RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 23;
		return View.MeasureSpec.makeMeasureSpec(zero ? 0 : size, mode);
	}
}
