/*
 * Lists topic items from MediaHelper's relation list for an identity string read from resources,
 * above a mini player. The first load passes this view to MediaHelper, and each onMediaResponse
 * callback reloads the list with the same identity, whatever state it reports.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;

import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.MiniPlayerView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;

public class HomeDiscoveryView extends QtViewGroup implements
		MediaManager.OnMediaResponseListener {

	private static final String TAG = "HomeDiscoveryView";

	private QtListView mTopicListView;
	private MiniPlayerView mPlayer;

	private CommonAdapter mAdapter;
	private CommonAdapter.AdapterFactory mFactory;

	/**
	 * Static, so every instance shares the value last set by setData; onMediaResponse reads it.
	 */
	private static String mIdentity;

	public HomeDiscoveryView(Context context) {
		super(context);

		setView();
		setLayout();
		setList();
		setData();
	}

	private void setView() {
		mTopicListView = new QtListView(getContext());
		addView(mTopicListView);

		mPlayer = new MiniPlayerView(getContext());
		addView(mPlayer);

	}

	private void setLayout() {
		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		// The list starts 10 units down and is 1070 high, ending at y 1080 where the 120-unit
		// player begins.
		mTopicListView.setQtLayoutParams(720, 1200, 720, 1070, 0, 10);
		mPlayer.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);
	}

	private void setList() {
		mFactory = new CommonAdapter.AdapterFactory() {

			@Override
			public QtViewInterface createView(int viewtype) {
				// Each view type gets a topic item row, so viewtype is ignored.
				return new TopicItemListView(getContext());
			}
		};

		mAdapter = new CommonAdapter(mFactory);
		mTopicListView.setAdapter(mAdapter);
	}

	private void setData() {
		mIdentity = getResources().getString(R.string.topic_identity);
		// Passes this view as the listener on the first load; later reloads in onMediaResponse
		// call the overload that takes no listener.
		mAdapter.setData(MediaHelper.getRelationList(this, mIdentity));
	}

	@Override
	public void onMediaResponse(int state) {
		mAdapter.setData(MediaHelper.getRelationList(mIdentity));
	}

}
