/*
 * Shows the main settings screen: a navigation bar, an auto-play row with a switcher and an
 * audio-quality row, stacked 120 apart. The constructor builds the rows, places them, wires
 * listeners and then sets the switcher from the stored auto-play value. Switcher changes write the
 * new value to SettingConfig at once. A click on the audio row opens SettingAudioController
 * through ControllerManager.
 */
package fm.qingting.topic.componet.setting;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtSwitcherWidget;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.config.SettingConfig;

public class SettingListController extends Controller implements
		View.OnClickListener, QtSwitcherWidget.OnChangedListener {
	private NavigationBarView mTopBarView;
	private FirstSettingItemView mAutoItemView;
	private SecondSettingItemView mAudioItemView;

	public SettingListController(Context context) {
		super(context);
		setView();
		setLayout();
		setListener();
		setData();

		setThemeResource(R.color.background_base);
	}

	private void setView() {
		Context context = getContext();
		mTopBarView = new NavigationBarView(context);
		mTopBarView.setTitle("设置");
		addView(mTopBarView);

		mAutoItemView = new FirstSettingItemView(context);
		mAutoItemView.setTitle("自动播放");
		mAutoItemView.setReminder("打开应用后自动播放最近播放记录");
		addView(mAutoItemView);

		mAudioItemView = new SecondSettingItemView(context);
		mAudioItemView.setTitle("音质设置");
		addView(mAudioItemView);
	}

	private void setLayout() {
		mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
		mAutoItemView.setQtLayoutParams(720, 1200, 720, 120, 0, 120);
		mAudioItemView.setQtLayoutParams(720, 1200, 720, 120, 0, 240);
	}

	private void setListener() {
		mAutoItemView.setOnChangeListener(this);
		mAudioItemView.setOnClickListener(this);
	}

	// auto play: 1 = on, 2 = off
	private void setData() {
		// Any stored value other than VALUE_AUTO_PLAY_ON, including one never set, shows the
		// switcher as off.
		if (SettingConfig.getAutoPlay() == SettingConfig.VALUE_AUTO_PLAY_ON) {
			mAutoItemView.switchOn();
		} else {
			mAutoItemView.switchOff();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the audio row is registered for clicks, so every click here opens the audio-quality
		// screen.
		ControllerManager.getInstance().startController(
				SettingAudioController.class);
	}

	@Override
	public void onChanged(QtSwitcherWidget view, boolean on) {
		SettingConfig.setAutoPlay(on ? SettingConfig.VALUE_AUTO_PLAY_ON : SettingConfig.VALUE_AUTO_PLAY_OFF);
	}
}
