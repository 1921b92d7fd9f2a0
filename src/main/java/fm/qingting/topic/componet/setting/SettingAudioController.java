/*
 * Shows the audio-quality screen: a navigation bar over a list whose rows are AudioSettingItemView
 * instances. The list is backed by a ChoiceAdapter in mutex mode. It is seeded with
 * SettingConfig's audio settings list and with the stored audio quality as the checked position,
 * so the stored value is used directly as a row index. Rows save a new choice themselves when
 * clicked.
 */
package fm.qingting.topic.componet.setting;

import android.content.Context;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.view.adapter.ChoiceAdapter;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.config.SettingConfig;

public class SettingAudioController extends Controller {
	private CommonAdapter.AdapterFactory mFactory;
	private ChoiceAdapter mAdapter;
	private NavigationBarView mTopBarView;
	private QtListView mListView;

	public SettingAudioController(Context context) {
		super(context);
		setView();
		setLayout();
		setList();
		setThemeResource(R.color.background_base);
	}

	private void setView() {
		Context context = getContext();
		mTopBarView = new NavigationBarView(context);
		mTopBarView.setTitle("音质设置");
		addView(mTopBarView);

		mListView = new QtListView(context);
		addView(mListView);
	}

	private void setLayout() {
		mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
		// The bar takes the top 120 of the 1200-high screen, and the list fills the remaining 1080
		// from offset 120.
		mListView.setQtLayoutParams(720, 1200, 720, 1080, 0, 120);
	}

	private void setList() {
		mFactory = new CommonAdapter.AdapterFactory() {
			@Override
			public QtViewInterface createView(int position) {
				// A new row is made for each request; position is not used here.
				return new AudioSettingItemView(SettingAudioController.this.getContext());
			}
		};
		mAdapter = new ChoiceAdapter(mFactory);
		mAdapter.setData(SettingConfig.getAudioSettingList());
		// single choice
		mAdapter.setChoiceMode(ChoiceAdapter.CHOICE_MODE_MUTEX);
		mAdapter.setChoicePosition(SettingConfig.getAudioQuality());
		mListView.setAdapter(mAdapter);
	}
}
