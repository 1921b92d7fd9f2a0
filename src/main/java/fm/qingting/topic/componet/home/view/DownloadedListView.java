/*
 * Shows downloaded channels as a list, with a footer giving the number of downloaded files and
 * their total size. setData reads DownloadCenter into the shared adapter and the footer. It runs
 * at construction, in onMyMedia and after each row deletion, while the download callbacks reload
 * only the list. Each row is a DownloadedItemView that turns a string key into a relation and its
 * channel, then either deletes that channel or opens its program list. The view registers itself
 * with the DownloadManager singleton when built.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.base.view.wrapper.TextView;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.mymedia.DownloadCenter;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.my.MyDownloadProgramListController;

class DownloadedListView extends QtViewGroup implements DownloadManager.OnDownloadListener,
		MyMediaHelper.OnMyMediaListener {
	private QtListView mListView;
	private TextView mReminderView;

	private CommonAdapter.AdapterFactory mFactory;
	private CommonAdapter mAdapter;

	public DownloadedListView(Context context) {
		super(context);

		setView();
		setLayout();
		// setList must run before setData, which writes into the adapter that setList creates.
		setList();
		setData();
		setListener();
	}

	private void setView() {
		Context context = getContext();

		mListView = new QtListView(context);
		addView(mListView);

		mReminderView = new TextView(context);
		mReminderView.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mReminderView.setBackgroundResource(R.color.background_navigation);
		mReminderView.setTextColorResource(R.color.font_inverse);
		mReminderView.setTextSizeResource(R.integer.font_size_middle);
		addView(mReminderView);
	}

	private void setLayout() {
		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		mListView.setQtLayoutParams(720, 1200, 720, 1080, 0, 0);
		mReminderView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);
	}

	private void setList() {
		mFactory = new CommonAdapter.AdapterFactory() {
			@Override
			public QtViewInterface createView(int viewtype) {
				// Every row is the same item type, so viewtype is ignored.
				return new DownloadedItemView(DownloadedListView.this.getContext());
			}
		};
		mAdapter = new CommonAdapter(mFactory);

		mListView.setAdapter(mAdapter);
	}

	private void setData() {
		mAdapter.setData(DownloadCenter.getChannelList());

		// The footer shows the program count, then the total size formatted by StringHelper, both
		// read at the time of this call.
		mReminderView.setText("共" + DownloadCenter.getProgramListSize(this) + "个文件, 占用"
				+ StringHelper.getFileSize(DownloadCenter.getTotalFileSize(this)));
	}

	private void setListener() {
		// Sets this view as the listener on the shared DownloadManager instance.
		DownloadManager.getInstance().setOnDownloadListener(this);
	}

	/**
	 * MyMediaListener
	 */
	@Override
	public void onMyMedia() {
		setData();
	}

	/**
	 * DownloadListener
	 */
	@Override
	public void onCompleted(ProgramInfo program) {
		// Only the list is reloaded here; the footer's count and size stay as they were until
		// setData runs again.
		mAdapter.setData(DownloadCenter.getChannelList());
	}

	@Override
	public void onFailed(ProgramInfo program) {
		mAdapter.setData(DownloadCenter.getChannelList());
	}

	class DownloadedItemView extends QtView implements QtWidget.OnClickListener {
		private QtTextWidget mTitleTv;
		private QtTextWidget mNumberTv;
		private QtButtonWidget mDeleteBv;
		private QtLineWidget mBottomLv;

		private ChannelInfo mChannel;
		/**
		 * Set by update, and both click actions use it, so a row must be updated before it is
		 * clicked.
		 */
		private RelationInfo mRelation;

		public DownloadedItemView(Context context) {
			super(context);

			setView();
			setLayout();
			setListener();
		}

		private void setView() {
			Context context = getContext();

			mTitleTv = new QtTextWidget(context);
			mTitleTv.setTextSizeResource(R.integer.font_size_middle);
			mTitleTv.setTextColorResource(R.color.font_base);
			addView(mTitleTv);

			mNumberTv = new QtTextWidget(context);
			mNumberTv.setTextSizeResource(R.integer.font_size_little);
			mNumberTv.setTextColorResource(R.color.font_base);
			addView(mNumberTv);

			mDeleteBv = new QtButtonWidget(context);
			mDeleteBv.setText("删除");
			mDeleteBv.setBorderColorResource(R.color.highlight_base);
			mDeleteBv.setBorderWidth(2);
			mDeleteBv.setRoundCorner(2);
			mDeleteBv.setTextColorResource(R.color.highlight_base);
			mDeleteBv.setTextSizeResource(R.integer.font_size_middle);
			addView(mDeleteBv);

			mBottomLv = new QtLineWidget(context);
			addView(mBottomLv);
		}

		private void setLayout() {
			setQtLayoutParams(720, 120, 720, 120, 0, 0);
			mTitleTv.setQtLayoutParams(720, 120, 500, 45, 30, 20);
			mNumberTv.setQtLayoutParams(720, 120, 500, 45, 30, 65);
			mDeleteBv.setQtLayoutParams(720, 120, 120, 40, 560, 40);
			mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
		}

		private void setListener() {
			mTitleTv.setOnClickListener(this);
			mNumberTv.setOnClickListener(this);
			mDeleteBv.setOnClickListener(this);
		}

		@Override
		public void update(String type, Object param) {
			// 数据
			mRelation = MyMediaHelper.getRelation((String) param);
			mChannel = MyMediaHelper.getChannel(mRelation.getSourceIdentity());

			// 界面
			mTitleTv.setText(mChannel.getName());
			// The count comes from the relation's size, so a size of 3 gives 3 followed by the
			// file-count suffix.
			mNumberTv.setText(mRelation.size() + "个文件");
		}

		@Override
		public void onClick(QtWidget v) {
			if (v == mDeleteBv) {
				// Deletes by the relation's identity, then rebuilds the whole outer list and
				// footer so the removed row and the totals update together.
				DownloadCenter.deleteChannel(mRelation.getIdentity());
				DownloadedListView.this.setData();
			} else {
				// Clicking the title or the number lands here. The relation is stored on the
				// application before the controller is started, so it is already in place when
				// MyDownloadProgramListController starts.
				MyApplication.getInstance().setBaseInfoForNextController(mRelation);
				ControllerManager.getInstance().startController(MyDownloadProgramListController.class);
			}
		}
	}

}
