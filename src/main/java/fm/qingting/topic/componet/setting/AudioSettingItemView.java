/*
 * Draws one selectable row of the audio-quality list: a name, a smaller grey description line, a
 * check mark on the right and a one-pixel bottom divider. Its state arrives through update
 * messages keyed by name. These fill the text from the SettingConfig item, store the row position
 * and click listener, and set the check mark. Clicking an unchecked row reports its position to
 * the listener and then saves that position as the audio quality, so a list index and a stored
 * quality value are the same number.
 */
package fm.qingting.topic.componet.setting;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtCheckWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.config.SettingConfig;
import fm.qingting.topic.config.SettingItem;

class AudioSettingItemView extends QtView implements View.OnClickListener {
	private int mPosition = 0;
	private boolean mChecked = false;

	private QtTextWidget mNameTv;
	private QtTextWidget mDescriptionTv;
	private QtCheckWidget mCheckCv;
	private QtLineWidget mBottomLv;

	private SettingItem mItem;
	private QtListView.OnItemClickListener mListener;

	public AudioSettingItemView(Context context) {
		super(context);
		setView(context);
		setQtLayoutParams();
		setListener();
	}

	private void setView(Context context) {
		mNameTv = new QtTextWidget(context);
		mNameTv.setTextSizeResource(R.integer.font_size_middle);
		mNameTv.setTextSizeResource(R.integer.font_size_middle);
		addView(mNameTv);

		mDescriptionTv = new QtTextWidget(context);
		mDescriptionTv.setTextSizeResource(R.integer.font_size_little);
		mDescriptionTv.setTextColorResource(R.color.font_reference);
		addView(mDescriptionTv);

		mCheckCv = new QtCheckWidget(context);
		mCheckCv.setUnCheckedImage(R.drawable.common_logo_unchecked);
		mCheckCv.setCheckedImage(R.drawable.common_logo_checked);
		addView(mCheckCv);

		mBottomLv = new QtLineWidget(context);
		addView(mBottomLv);
	}

	private void setQtLayoutParams() {
		// All calls share the row's 720 by 120 frame. The divider is 1 high at offset 119, the
		// row's last line, and the 100-wide check mark at 620 reaches the right edge.
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		mNameTv.setQtLayoutParams(720, 120, 450, 45, 30, 20);
		mDescriptionTv.setQtLayoutParams(720, 120, 600, 45, 30, 65);
		mCheckCv.setQtLayoutParams(720, 120, 100, 100, 620, 10);
		mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
	}

	private void setListener() {
		setOnClickListener(this);
	}

	@Override
	public void update(String name, Object arg) {
		// Unrecognised names are ignored, and each branch casts arg to the type it expects, so a
		// wrong type throws ClassCastException.
		if (name.equals("setData")) {
			mItem = SettingConfig.getSettingItem((String) arg);
			mNameTv.setText(mItem.getName());
			mDescriptionTv.setText(mItem.getDescription());
		} else if (name.equals("setPosition")) {
			mPosition = (Integer) arg;
		} else if (name.equals("setListener")) {
			mListener = (QtListView.OnItemClickListener) arg;
		} else if (name.equals("setChoice")) {
			mChecked = (Boolean) arg;
			mCheckCv.setChecked(mChecked);
			mCheckCv.setvisiblity(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicking the row that is already checked does nothing. Otherwise setListener must have
		// been delivered earlier, and the listener is told before the choice is saved.
		if (!mCheckCv.isChecked()) {
			mListener.onItemClick(this, mPosition, true);
			SettingConfig.setAudioQuality(mPosition);
		}
	}
}
