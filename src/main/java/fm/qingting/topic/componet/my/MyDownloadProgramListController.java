/*
 * Lists the programs of one channel held in a RelationInfo that the application hands over before
 * this controller is built, and titles the screen with that channel's name. The manage button
 * toggles mEnable, swapping the mini player for the choose/confirm bar and passing the mode to the
 * ChoiceAdapter. Confirm deletes the chosen programs through DownloadCenter and reloads the rows
 * from mRelation. The controller registers with the DownloadManager singleton and refreshes the
 * list whenever a download completes or fails, until onDestory unregisters it.
 */
package fm.qingting.topic.componet.my;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;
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
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.mymedia.DownloadCenter;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.media.topic.ghost.R;

import java.util.ArrayList;

public class MyDownloadProgramListController extends Controller implements DownloadManager.OnDownloadListener,
		QtWidget.OnClickListener, ChooseAndConfirmView.OnChooseAndConfirmListener {

	private NavigationBarView mTopBarView;
	private QtButtonWidget mEditBv;
	private QtListView mProgramListView;

	private MiniPlayerView mPlayerView;
	private ChooseAndConfirmView mBottomView;
	private boolean mEnable = false;

	/**
	 * mChannel only supplies the title; mRelation is the source that every reload reads.
	 */
	private ChannelInfo mChannel;
	private RelationInfo mRelation;
	private CommonAdapter.AdapterFactory mFactory;
	private ChoiceAdapter mAdapter;

	public MyDownloadProgramListController(Context context) {
		super(context);

		// setView must run first, since the later steps use its widgets, and setList creates the
		// mAdapter that setData fills.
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
		addView(mTopBarView);

		mEditBv = new QtButtonWidget(context);
		mEditBv.setText("管理");
		mEditBv.setTextSizeResource(R.integer.font_size_middle);
		mEditBv.setTextColorResource(R.color.highlight_base);
		mEditBv.setBorderColorResource(R.color.highlight_base);
		mEditBv.setRoundCorner(2);
		mTopBarView.addView(mEditBv);

		mProgramListView = new QtListView(context);
		addView(mProgramListView);

		mPlayerView = new MiniPlayerView(context);
		addView(mPlayerView);

		mBottomView = new ChooseAndConfirmView(context);
		// This bar shares the 1080 to 1200 slot with the player, and only one of them shows at a
		// time.
		mBottomView.setVisibility(View.INVISIBLE);
		addView(mBottomView);
	}

	private void setLayout() {
		mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);

		mProgramListView.setQtLayoutParams(720, 1200, 720, 960, 0, 120);

		mPlayerView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);

		mBottomView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);

		// The button is 150 by 60 at x 540, y 30, so it is centred vertically in the 120-high bar.
		mEditBv.setQtLayoutParams(720, 120, 150, 60, 540, 30);
	}

	private void setListener() {
		mEditBv.setOnClickListener(this);
		mBottomView.setOnChooseAndConfirmListener(this);

		// Registered here and removed in onDestory, so the two calls must stay paired.
		DownloadManager.getInstance().setOnDownloadListener(this);
	}

	/**
	 * The screen is closed for good, so the DownloadManager registration made in setListener is
	 * dropped with it.
	 */
	@Override
	public void onDestory() {
		DownloadManager.getInstance().removeOnDownloadListener(this);
		super.onDestory();
	}

	private void setList() {
		mFactory = new CommonAdapter.AdapterFactory() {

			@Override
			public QtViewInterface createView(int viewtype) {
				return new ProgramItemView(MyDownloadProgramListController.this.getContext());
			}
		};
		mAdapter = new ChoiceAdapter(mFactory);
		mProgramListView.setAdapter(mAdapter);
	}

	private void setData() {
		// The application must hold a RelationInfo for this controller, or the cast fails; its
		// source identity must resolve to a ChannelInfo, whose name becomes the title.
		mRelation = (RelationInfo) MyApplication.getInstance().getBaseInfoForController();
		mChannel = (ChannelInfo) MyMediaHelper.getBaseInfo(mRelation.getSourceIdentity());
		mTopBarView.setTitle(mChannel.getName());
		mAdapter.setData(mRelation.getRelationList());
		// Rows start in plain mode because mEnable is false at construction.
		mAdapter.setEnable(mEnable);
	}

	@Override
	public void onClick(QtWidget v) {
		// Leaving manage mode shows the player again; entering puts the bar in the same slot
		// instead.
		if (mEnable) {
			mEnable = false;
			mEditBv.setText("管理");
			mPlayerView.setVisibility(View.VISIBLE);
			mBottomView.setVisibility(View.INVISIBLE);
		} else {
			mEnable = true;
			mEditBv.setText("取消");
			mPlayerView.setVisibility(View.INVISIBLE);
			mBottomView.setVisibility(View.VISIBLE);
		}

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
		// A null choice list means nothing is deleted and the selection stays as it was.
		if (list != null) {
			DownloadCenter.deleteProgram(list);

			mAdapter.setData(mRelation.getRelationList());
			mAdapter.clearAll();
		}
	}

	@Override
	public void onCompleted(ProgramInfo program) {
		// The finished program itself is not used; the whole list is reloaded from mRelation so
		// any change in its relation list appears.
		mAdapter.setData(mRelation.getRelationList());
	}

	@Override
	public void onFailed(ProgramInfo program) {
		// A failed download refreshes the list the same way as a completed one.
		mAdapter.setData(mRelation.getRelationList());

	}
}
