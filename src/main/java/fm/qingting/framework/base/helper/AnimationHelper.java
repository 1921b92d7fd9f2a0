/*
 * Builds short 200 ms animations: a ValueAnimator where the platform supports one, and horizontal
 * slides for switching views.
 */
package fm.qingting.framework.base.helper;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import fm.qingting.framework.base.app.MyApplication;

public class AnimationHelper {

	public static ValueAnimator getVauleAnimator() {
		// ValueAnimator does not exist below Honeycomb, so null is returned there and callers must
		// check for it.
		if (!MyApplication.isApiLevelSupported(android.os.Build.VERSION_CODES.HONEYCOMB)) {
			return null;
		}
		ValueAnimator tmp = new ValueAnimator();
		tmp.setDuration(200);
		return tmp;
	}
	
	public static Animation createRightToLeftSwitch(int width){
		Animation openAnimation =new TranslateAnimation(width, 0, 0, 0);
		// Fill-after keeps the view at its end position once the animation finishes.
		openAnimation.setFillAfter(true);
		openAnimation.setDuration(200);
		return openAnimation;
	}
	
	public static Animation createLeftToRightSwitch(int width){
		Animation openAnimation =new TranslateAnimation(0, width, 0, 0);
		openAnimation.setFillAfter(true);
		openAnimation.setDuration(200);
		return openAnimation;
	}
}
