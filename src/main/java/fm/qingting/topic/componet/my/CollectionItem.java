/*
 * Draws one collected channel as a list row and reacts to update messages from its owner.
 * "setData" loads a channel by id and resets plain mode, "setPosition" and "setListener" store
 * what a click reports, and "setChoice" shows the check mark with a given state. A click opens the
 * channel, or in choice mode flips the check and reports the row's position and new state to the
 * listener.
 */
package fm.qingting.topic.componet.my;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtCheckWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.RedirectHelper;

class CollectionItem extends QtView implements View.OnClickListener {
	private QtCheckWidget mChoiceBv;
	private QtTextWidget mNameTv;
	private QtTextWidget mDescriptionTv;
	private QtLineWidget mBottomLv;

	private ChannelInfo mChannel;
	private int mPosition;
	private QtListView.OnItemClickListener mListener;
	private boolean mEditable = false;
	/**
	 * Mirrors the check widget; both flip together on click, so the reported value always matches
	 * what is drawn.
	 */
	private boolean mChecked;

	public CollectionItem(Context context) {
		super(context);

		setView();
		setLayout();
		setListener();

	}

	private void setView() {
		Context context = getContext();

		mChoiceBv = new QtCheckWidget(context);
		mChoiceBv.setCheckedImage(R.drawable.common_logo_checked);
		mChoiceBv.setUnCheckedImage(R.drawable.common_logo_unchecked);
		mChoiceBv.setvisiblity(View.INVISIBLE);
		addView(mChoiceBv);

		mNameTv = new QtTextWidget(context);
		mNameTv.setTextSizeResource(R.integer.font_size_middle);
		mNameTv.setTextColorResource(R.color.font_base);
		addView(mNameTv);

		mDescriptionTv = new QtTextWidget(context);
		mDescriptionTv.setTextSizeResource(R.integer.font_size_little);
		mDescriptionTv.setTextColorResource(R.color.font_reference);
		addView(mDescriptionTv);

		mBottomLv = new QtLineWidget(context);
		addView(mBottomLv);
	}

	private void setLayout() {

		// In the 720 by 120 row the check mark is 100 tall at y 10, centred vertically, and the
		// name (y 20 to 65) sits directly over the description (y 65 to 110).
		setQtLayoutParams(720, 120, 720, 120, 0, 0);

		mChoiceBv.setQtLayoutParams(720, 120, 100, 100, 0, 10);

		mNameTv.setQtLayoutParams(720, 120, 660, 45, 30, 20);

		mDescriptionTv.setQtLayoutParams(720, 120, 660, 45, 30, 65);

		mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
	}

	private void setListener() {
		setOnClickListener(this);
	}

	@Override
	public void update(String type, Object arg) {
		if (type.equals("setData")) {
			String id = (String) arg;
			// The id must resolve to a channel, since its name is read straight away.
			mChannel = MyMediaHelper.getChannel(id);
			mNameTv.setText(mChannel.getName());
			mDescriptionTv.setText(mChannel.getDescription());

			// Clears whatever an earlier "setChoice" left, so a click opens the channel again.
			mEditable = false;
			mChoiceBv.setvisiblity(View.INVISIBLE);
			mNameTv.setTranslationX(0);
			mDescriptionTv.setTranslationX(0);
		} else if (type.equals("setPosition")) {
			mPosition = (Integer) arg;
		} else if (type.equals("setListener")) {
			mListener = (QtListView.OnItemClickListener) arg;
		} else if (type.equals("setChoice")) {
			mEditable = true;
			mChoiceBv.setvisiblity(View.VISIBLE);

			mChecked = (Boolean) arg;
			mChoiceBv.setChecked(mChecked);

			mNameTv.setTranslationX(60);
			mDescriptionTv.setTranslationX(60);
		}
	}

	@Override
	public void onClick(View v) {
		if (!mEditable) {
			RedirectHelper.redirect(mChannel);
		} else {
			mChoiceBv.toggle();
			mChecked = !mChecked;
			// Needs "setListener" to have run, or mListener is null; the position sent is the last
			// "setPosition" value.
			mListener.onItemClick(this, mPosition, mChecked);
		}
	}

}
