/*
 * Shows the recent listening history from PlayLogCenter as PlayHistoryItem rows under a titled top
 * bar with a manage button, with the mini player and a choose/confirm bar sharing the bottom slot.
 * The button toggles mEnable, swaps the two bottom views and passes the mode to the ChoiceAdapter.
 * Choose-all and clear-all go straight to the adapter, and confirm deletes the chosen entries from
 * PlayLogCenter, reloads the log and clears the selection.
 */
package fm.qingting.topic.componet.my;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.view.adapter.ChoiceAdapter;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.ChooseAndConfirmView;
import fm.qingting.framework.base.view.wrapper.MiniPlayerView;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.media.mymedia.PlayLogCenter;
import fm.qingting.media.topic.ghost.R;

import java.util.ArrayList;

public class MyPlayHistoryController extends Controller implements QtWidget.OnClickListener,
		ChooseAndConfirmView.OnChooseAndConfirmListener {

	private NavigationBarView mTopBarView;
	private QtButtonWidget mEditBv;
	private QtListView mListView;
	private MiniPlayerView mMiniPlayerView;
	private ChooseAndConfirmView mOperationView;

	/**
	 * Manage mode flag, off at start and flipped only by onClick.
	 */
	private boolean mEnable = false;
	private ChoiceAdapter mAdapter;
	private CommonAdapter.AdapterFactory mFactory;

	public MyPlayHistoryController(Context context) {
		super(context);

		// setView must come first because the later steps use its widgets, and setList creates
		// mAdapter before setData fills it.
		setView();
		setLayout();
		setListener();
		setList();
		setData();
		setThemeResource(R.color.background_base);
	}

	private void setView() {
		Context context = getContext();

		mTopBarView = new NavigationBarView(context);
		mTopBarView.setTitle("最近收听");
		addView(mTopBarView);

		mEditBv = new QtButtonWidget(context);
		mEditBv.setText("管理");
		mEditBv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mEditBv.setBorderColorResource(R.color.highlight_base);
		mEditBv.setBorderWidth(2);
		mEditBv.setRoundCorner(5);
		mEditBv.setTextSizeResource(R.integer.font_size_middle);
		mEditBv.setTextColorResource(R.color.highlight_base);
		mTopBarView.addView(mEditBv);

		mListView = new QtListView(context);
		addView(mListView);

		mMiniPlayerView = new MiniPlayerView(context);
		addView(mMiniPlayerView);

		mOperationView = new ChooseAndConfirmView(context);
		mOperationView.setEnabled(false);
		// The choose/confirm bar stays hidden until manage mode starts.
		mOperationView.setVisibility(View.INVISIBLE);
		addView(mOperationView);
	}

	private void setLayout() {
		mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);

		// In the 720 by 1200 frame the views stack as top bar 0 to 120, list 120 to 1080, and both
		// bottom views at 1080 to 1200.
		mListView.setQtLayoutParams(720, 1200, 720, 960, 0, 120);

		mMiniPlayerView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);

		mOperationView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);

		mEditBv.setQtLayoutParams(720, 120, 150, 60, 540, 30);
	}

	private void setListener() {
		mEditBv.setOnClickListener(this);
		mOperationView.setOnChooseAndConfirmListener(this);
	}

	private void setList() {
		mFactory = new CommonAdapter.AdapterFactory() {

			@Override
			public QtViewInterface createView(int viewtype) {
				// Every row is a PlayHistoryItem built on the controller's context.
				return new PlayHistoryItem(MyPlayHistoryController.this.getContext());
			}
		};
		mAdapter = new ChoiceAdapter(mFactory);
		mListView.setAdapter(mAdapter);
	}

	private void setData() {
		mAdapter.setData(PlayLogCenter.getList());
		mAdapter.setEnable(mEnable);
	}

	@Override
	public void onChooseAll() {
		mAdapter.chooseAll();
	}

	@Override
	public void onClearAll() {
		mAdapter.clearAll();
	}

	@Override
	public void onConfirm() {
		ArrayList<String> list = mAdapter.getChoiceList();
		// A null choice list skips deletion; the rows and the selection are left unchanged.
		if (list != null) {
			PlayLogCenter.delete(list);

			// Reloads from PlayLogCenter so only the remaining entries show, then drops the
			// selection.
			mAdapter.setData(PlayLogCenter.getList());
			mAdapter.clearAll();
		}
	}

	@Override
	public void onClick(QtWidget v) {
		if (mEnable) {
			mEnable = false;
			// Leaving manage mode puts the player back and hides the bar.
			mEditBv.setText("编辑");
			mOperationView.setVisibility(View.INVISIBLE);
			mMiniPlayerView.setVisibility(View.VISIBLE);
		} else {
			mEnable = true;
			mEditBv.setText("取消");
			mOperationView.setVisibility(View.VISIBLE);
			mMiniPlayerView.setVisibility(View.INVISIBLE);
		}

		mAdapter.setEnable(mEnable);

	}
}
