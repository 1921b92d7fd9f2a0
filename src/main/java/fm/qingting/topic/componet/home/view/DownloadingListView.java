/*
 * Shows the download manager's program list as rows, above a bar with delete-all and
 * pause/resume-all buttons. Each row's update looks up its program by an id string and draws name,
 * size progress and state. While a program is downloading, a Handler-posted runnable re-reads its
 * progress every 40 ms until progress reaches the file size. The list view registers itself as the
 * manager's download listener and reloads the whole list on completion or failure. The constructor
 * steps must stay in order: children exist before layout, and the adapter exists before data is
 * set.
 */
package fm.qingting.topic.componet.home.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtProgressBarWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.media.topic.ghost.R;

/**
 * Owns the manager listener slot; since it uses setOnDownloadListener, creating another instance
 * rebinds the manager to that one.
 */
class DownloadingListView extends QtViewGroup implements DownloadManager.OnDownloadListener {
	private QtListView mProgramListView;
	private DeleteAndPauseButtonView mBottomView;

	private CommonAdapter mAdapter;
	private CommonAdapter.AdapterFactory mFactory;

	public DownloadingListView(Context context) {
		super(context);
		setView();
		setLayout();
		setList();
		setData();
		setListener();
	}

	private void setView() {
		Context context = getContext();
		mProgramListView = new QtListView(context);
		addView(mProgramListView);
		mBottomView = new DeleteAndPauseButtonView(context);
		addView(mBottomView);
	}

	private void setLayout() {
		// In the 720 by 1200 frame the list takes the top 1080 units and the bottom bar the last
		// 120, starting at y 1080, so the two meet without overlap.
		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		mProgramListView.setQtLayoutParams(720, 1200, 720, 1080, 0, 0);
		mBottomView.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);
	}

	private void setList() {
		// Every view type gets the same row class, so the viewtype argument is ignored.
		mFactory = new CommonAdapter.AdapterFactory() {
			@Override
			public QtViewInterface createView(int viewtype) {
				return new DownloadingItemView(getContext());
			}
		};
		mAdapter = new CommonAdapter(mFactory);
		mProgramListView.setAdapter(mAdapter);
	}

	private void setData() {
		// Replaces the adapter's data with the manager's current list; called at construction,
		// after each completed or failed download, and after delete-all.
		mAdapter.setData(DownloadManager.getInstance().getProgramList());
	}

	private void setListener() {
		DownloadManager.getInstance().setOnDownloadListener(this);
	}

	@Override
	public void onCompleted(ProgramInfo program) {
		setData();
	}

	@Override
	public void onFailed(ProgramInfo program) {
		setData();
	}

	/**
	 * One list row; its fields hold the program and state from the last update, which onClick and
	 * the refresh runnable then read.
	 */
	class DownloadingItemView extends QtView implements
			QtWidget.OnClickListener {
		private QtTextWidget mNameTv, mStateInfoTv, mProgressSizeTv;
		private QtProgressBarWidget mProgressBarPv;
		private QtButtonWidget mControllerBv;
		private QtLineWidget mBottomLineLv;
		private DownloadManager.DownloadState mState;
		private ProgramInfo mProgram;

		/**
		 * Created on the thread that builds the row, so the refresh runnable runs on that thread's
		 * looper.
		 */
		private Handler mHandler = new Handler();

		private UpdateRunnalbe mUpdateRunnable = new UpdateRunnalbe();

		public DownloadingItemView(Context context) {
			super(context);
			setView();
			setLayout();
			setListener();
		}

		private void setView() {
			Context context = getContext();
			mNameTv = new QtTextWidget(context);
			mNameTv.setTextSizeResource(R.integer.font_size_middle);
			mNameTv.setTextColorResource(R.color.font_base);
			addView(mNameTv);
			mStateInfoTv = new QtTextWidget(context);
			mStateInfoTv.setTextColorResource(R.color.font_reference);
			mStateInfoTv.setTextSizeResource(R.integer.font_size_little);

			addView(mStateInfoTv);
			mProgressSizeTv = new QtTextWidget(context);
			mProgressSizeTv.setTextSizeResource(R.integer.font_size_little);
			mProgressSizeTv.setTextColorResource(R.color.font_reference);
			addView(mProgressSizeTv);
			mProgressBarPv = new QtProgressBarWidget(context);
			mProgressBarPv.setBackgroundColor(0xffa1a1a1);
			mProgressBarPv.setProgressColorResource(R.color.highlight_base);
			addView(mProgressBarPv);
			mControllerBv = new QtButtonWidget(context);
			mControllerBv.setBorderColorResource(R.color.highlight_base);
			mControllerBv.setBorderWidth(2);
			mControllerBv.setRoundCorner(5);
			mControllerBv.setTextColorResource(R.color.highlight_base);
			mControllerBv.setTextSizeResource(R.integer.font_size_little);
			mControllerBv.setvisiblity(View.INVISIBLE);
			addView(mControllerBv);
			mBottomLineLv = new QtLineWidget(context);
			addView(mBottomLineLv);
		}

		private void setLayout() {
			setQtLayoutParams(720, 120, 720, 120, 0, 0);
			// Rows are 120 units high: the name sits on top, state and sizes share the line at y
			// 65, the 5-unit progress bar is at y 100, and the button is at the right edge.
			mNameTv.setQtLayoutParams(720, 120, 450, 45, 30, 20);
			mStateInfoTv.setQtLayoutParams(720, 120, 150, 45, 30, 65);
			mProgressSizeTv.setQtLayoutParams(720, 120, 200, 45, 220, 65);
			mProgressBarPv.setQtLayoutParams(720, 120, 660, 5, 30, 100);
			mControllerBv.setQtLayoutParams(720, 120, 120, 40, 560, 40);
			mBottomLineLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);
		}

		private void setListener() {
			mControllerBv.setOnClickListener(this);
		}

		@Override
		public void update(String type, Object param) {
			mProgram = DownloadManager.getInstance().getProgram((String) param);
			// No program for this id, for example after it was removed, so the adapter is asked to
			// redraw instead of drawing this row.
			if (mProgram == null) {
				mAdapter.notifyDataSetChanged();
			} else {
				mNameTv.setText(mProgram.getName());
				// Builds text such as "2 MB/10 MB" from two formatted byte counts, downloaded
				// first and total second.
				mProgressSizeTv.setText(new StringBuilder(StringHelper
						.getFileSize(mProgram.getDownloadProgress()))
						.append("/").append(
								StringHelper.getFileSize(mProgram
										.getDownloadFileSize())).toString());
				// The bar's maximum is the file size, so progress 500 of 1000 bytes fills half of
				// it.
				mProgressBarPv.setMax(mProgram.getDownloadFileSize());
				mProgressBarPv.setProgress(mProgram.getDownloadProgress());
				mState = mProgram.getDownloadState();
				// PREPARED hides the button, DOWNLOADING shows "pause" and starts live refresh,
				// PAUSED shows "continue"; any other state leaves text and button as they were.
				switch (mState) {
				case PREPARED:
					mStateInfoTv.setText("等待下载");
					mControllerBv.setvisiblity(View.INVISIBLE);
					break;
				case DOWNLOADING:
					mControllerBv.setvisiblity(View.VISIBLE);
					mStateInfoTv.setText("正在下载");
					mControllerBv.setvisiblity(View.VISIBLE);
					mControllerBv.setText("暂停");
					startRunnable();
					break;
				case PAUSED:
					mControllerBv.setvisiblity(View.VISIBLE);
					mStateInfoTv.setText("暂停下载");
					mControllerBv.setvisiblity(View.VISIBLE);
					mControllerBv.setText("继续");
					break;
				}
				// Sets horizontal offset of the three labels back to zero, so they are drawn at
				// their laid-out positions.
				mNameTv.setTranslationX(0);
				mStateInfoTv.setTranslationX(0);
				mProgressSizeTv.setTranslationX(0);
			}
		}

		private void startRunnable() {
			// Removing first leaves at most one copy queued, so repeated updates or clicks never
			// run parallel 40 ms loops.
			mHandler.removeCallbacks(mUpdateRunnable);
			mHandler.post(mUpdateRunnable);
		}

		private void stopRunnable() {
			mHandler.removeCallbacks(mUpdateRunnable);
		}

		@Override
		public void onClick(QtWidget view) {
			// Toggles only between DOWNLOADING and PAUSED; a click in any other state, such as
			// PREPARED, does nothing.
			if (mProgram.getDownloadState() == DownloadManager.DownloadState.DOWNLOADING) {
				mProgram.setDownloadState(DownloadManager.DownloadState.PAUSED);
				mControllerBv.setvisiblity(View.VISIBLE);
				mStateInfoTv.setText("暂停下载");
				mControllerBv.setText("继续");
				// Paused rows stop polling; the runnable is posted again only when downloading
				// resumes.
				stopRunnable();
			} else if (mProgram.getDownloadState() == DownloadManager.DownloadState.PAUSED) {
				// Resuming sets the state and hands the program back to the manager before polling
				// restarts.
				mProgram.setDownloadState(DownloadManager.DownloadState.DOWNLOADING);
				DownloadManager.getInstance().download(mProgram);
				mControllerBv.setvisiblity(View.INVISIBLE);
				mStateInfoTv.setText("等待下载");
				mControllerBv.setText("暂停");
				startRunnable();
			}
		}

		/**
		 * Polls the program every 40 ms: with 500 of 1000 bytes it redraws and posts itself again,
		 * and at 1000 of 1000, or with no program, it stops posting.
		 */
		class UpdateRunnalbe implements Runnable {
			@Override
			public void run() {
				if (mProgram != null
						&& mProgram.getDownloadProgress() < mProgram
								.getDownloadFileSize()) {
					mProgressBarPv.setProgress(mProgram.getDownloadProgress());
					mProgressSizeTv.setText(new StringBuilder(StringHelper
							.getFileSize(mProgram.getDownloadProgress()))
							.append("/")
							.append(StringHelper.getFileSize(mProgram
									.getDownloadFileSize())).toString());
					mHandler.postDelayed(mUpdateRunnable, 40);
				}
			}
		}
	}

	class DeleteAndPauseButtonView extends QtView implements
			QtWidget.OnClickListener {
		private QtButtonWidget mDeleteAllBv, mPauseAllBv;

		/**
		 * Starts true and flips on each pause-all click; it tracks only this button, not each
		 * program's real state.
		 */
		private boolean mDownloading = true;

		public DeleteAndPauseButtonView(Context context) {
			super(context);
			setView();
			setLayout();
			setListener();
			setBackgroundResource(R.color.background_navigation);
		}

		private void setView() {
			Context context = getContext();
			mDeleteAllBv = new QtButtonWidget(context);
			mDeleteAllBv.setText("全部删除");
			mDeleteAllBv.setBorderColorResource(R.color.highlight_base);
			mDeleteAllBv.setBorderWidth(2);
			mDeleteAllBv.setRoundCorner(10);
			mDeleteAllBv.setTextColorResource(R.color.highlight_base);
			mDeleteAllBv.setTextSizeResource(R.integer.font_size_middle);
			addView(mDeleteAllBv);
			mPauseAllBv = new QtButtonWidget(context);
			mPauseAllBv.setText("全部暂停");
			mPauseAllBv.setBorderColorResource(R.color.highlight_base);
			mPauseAllBv.setBorderWidth(2);
			mPauseAllBv.setRoundCorner(10);
			mPauseAllBv.setTextColorResource(R.color.highlight_base);
			mPauseAllBv.setTextSizeResource(R.integer.font_size_middle);
			addView(mPauseAllBv);
		}

		private void setLayout() {
			setQtLayoutParams(720, 120, 720, 120, 0, 0);
			mDeleteAllBv.setQtLayoutParams(720, 120, 200, 60, 60, 30);
			mPauseAllBv.setQtLayoutParams(720, 120, 200, 60, 420, 30);
		}

		private void setListener() {
			mDeleteAllBv.setOnClickListener(this);
			mPauseAllBv.setOnClickListener(this);
		}

		@Override
		public void onClick(QtWidget view) {
			// Any click source other than delete-all is taken as the pause/resume toggle.
			if (view == mDeleteAllBv) {
				DownloadManager.getInstance().deleteAll();
				// Calls the outer view's setData so the list redraws from the now-emptied manager
				// list.
				setData();
			} else {
				if (mDownloading) {
					mDownloading = false;
					// Label and flag change before the manager call, so the next click issues
					// startAll.
					mPauseAllBv.setText("全部开始");
					DownloadManager.getInstance().pausedAll();
				} else {
					mDownloading = true;
					mPauseAllBv.setText("全部暂停");
					DownloadManager.getInstance().startAll();
				}
			}
		}
	}

}
