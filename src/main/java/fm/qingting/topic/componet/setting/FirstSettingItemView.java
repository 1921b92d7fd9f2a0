/*
 * Builds a two-line settings row: a title, a smaller grey reminder beneath it, an on/off switcher
 * near the right and a one-pixel bottom divider. Owners set the texts and the switch state through
 * the public setters. A change listener is handed straight to the switcher, so the row itself
 * keeps no setting value.
 */
package fm.qingting.topic.componet.setting;

import android.content.Context;

import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtSwitcherWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

class FirstSettingItemView extends QtView {
	private QtTextWidget mTitleTv;
	private QtTextWidget mReminderTv;
	private QtSwitcherWidget mSwitcherSv;
	private QtLineWidget mBottomLv;

	public FirstSettingItemView(Context context) {
		super(context);
		setView();
		setLayout();
	}

	private void setView() {
		Context context = getContext();
		mTitleTv = new QtTextWidget(context);
		mTitleTv.setTextColorResource(R.color.font_base);
		mTitleTv.setTextSizeResource(R.integer.font_size_middle);
		addView(mTitleTv);

		mReminderTv = new QtTextWidget(context);
		mReminderTv.setTextColorResource(R.color.font_reference);
		mReminderTv.setTextSizeResource(R.integer.font_size_little);
		addView(mReminderTv);

		mSwitcherSv = new QtSwitcherWidget(context);
		mSwitcherSv.setBackgroundImage(R.drawable.switcher_background_on, R.drawable.switcher_background_off);
		mSwitcherSv.setThumbImage(R.drawable.switcher_logo_thumb);
		addView(mSwitcherSv);

		mBottomLv = new QtLineWidget(context);
		addView(mBottomLv);
	}

	private void setLayout() {
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		mTitleTv.setQtLayoutParams(720, 120, 400, 45, 30, 20);
		mReminderTv.setQtLayoutParams(720, 120, 400, 45, 30, 65);
		// The 48-high switcher at offset 36 leaves 36 above and 36 below, centring it in the
		// 120-high row.
		mSwitcherSv.setQtLayoutParams(720, 120, 96, 48, 550, 36);
		mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	public void setReminder(String reminder) {
		mReminderTv.setText(reminder);
	}

	public void setOnChangeListener(QtSwitcherWidget.OnChangedListener listener) {
		mSwitcherSv.setOnChangeListener(listener);
	}

	/**
	 * switchOff and switchOn only forward to the switcher; SettingListController calls one of them
	 * at start to mirror the stored auto-play value.
	 */
	public void switchOff() {
		mSwitcherSv.switchOff();
	}

	public void switchOn() {
		mSwitcherSv.switchOn();
	}
}
