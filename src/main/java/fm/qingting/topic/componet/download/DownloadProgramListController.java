/*
 * Batch-download screen for one channel. It reads the channel from the application, lists its
 * program ids through a ChoiceAdapter whose rows are DownloadItemViews, and keeps the total size
 * of the chosen programs in mCurrentSize as choices change. The bottom bar offers choose all,
 * clear all and confirm; confirm checks storage before handing the chosen ids to DownloadManager.
 * A reminder strip shows the count and size, or a short message that hides itself after 2000 ms,
 * and download results refresh the list and show a toast.
 */
package fm.qingting.topic.componet.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.widget.Toast;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.app.MyEnvironment;
import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.view.adapter.ChoiceAdapter;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.ChooseAndConfirmView;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.TextView;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class DownloadProgramListController extends Controller implements
		ChoiceAdapter.OnChooseListener, ChooseAndConfirmView.OnChooseAndConfirmListener,
		DownloadManager.OnDownloadListener {
	private NavigationBarView mTopBarView;
	private QtListView mListView;
	private TextView mReminderTv;
	private ChooseAndConfirmView mChooseAndConfirm;
	private ChoiceAdapter mAdapter;
	private CommonAdapter.AdapterFactory mFactory;
	private ChannelInfo mChannel;
	/**
	 * Sum of getDownloadFileSize over the chosen programs, kept in step by onChoose, onChooseAll
	 * and onClearAll and compared with usable storage in onConfirm.
	 */
	private int mCurrentSize = 0;
	private DownloadManager mDownloadManager = DownloadManager.getInstance();
	private Handler mHandler = new Handler();
	private HideReminderRunnable mRunnable = new HideReminderRunnable();

	public DownloadProgramListController(Context context) {
		// Order matters: the views must exist before layout, the adapter before listeners are
		// attached to it, and data is loaded last.
		super(context);
		setView();
		setLayout();
		setList();
		setListener();
		setData();
		setThemeResource(R.color.background_base);

	}

	private void setView() {
		Context context = getContext();
		// 顶部导航栏
		mTopBarView = new NavigationBarView(context);
		mTopBarView.setTitle("批量下载");
		addView(mTopBarView);

		mListView = new QtListView(context);
		addView(mListView);

		mReminderTv = new TextView(context);
		mReminderTv.setBackgroundResource(R.color.background_navigation);
		mReminderTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mReminderTv.setTextColorResource(R.color.font_inverse);
		mReminderTv.setTextSizeResource(R.integer.font_size_little);
		mReminderTv.setVisibility(View.INVISIBLE);
		addView(mReminderTv);

		mChooseAndConfirm = new ChooseAndConfirmView(context);
		mChooseAndConfirm
				.setConfirmBackgroundImage(R.drawable.button_background_download);
		mChooseAndConfirm
				.setConfirmHighlightBackgroundImage(R.drawable.button_background_download_s);
		addView(mChooseAndConfirm);
	}

	private void setLayout() {
		mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
		// The four parts stack without gaps: a 120 bar, the list from 120 to 1036, a 44 reminder
		// to 1080, and a 120 confirm bar to 1200.
		mListView.setQtLayoutParams(720, 1200, 720, 916, 0, 120);
		mReminderTv.setQtLayoutParams(720, 1200, 720, 44, 0, 1036);
		mChooseAndConfirm.setQtLayoutParams(720, 1200, 720, 120, 0, 1080);
	}

	private void setList() {
		mFactory = new CommonAdapter.AdapterFactory() {
			@Override
			public QtViewInterface createView(int position) {
				return new DownloadItemView(getContext());
			}
		};
		mAdapter = new ChoiceAdapter(mFactory);
		mListView.setAdapter(mAdapter);
	}

	private void setListener() {
		mAdapter.setOnChooseListener(this);
		mChooseAndConfirm.setOnChooseAndConfirmListener(this);
		DownloadManager.getInstance().setOnDownloadListener(this);
	}

	private void setData() {
		// If no channel is set, no list is loaded, but updateInfo still runs on whatever count the
		// adapter reports.
		mChannel = (ChannelInfo) MyApplication.getInstance().getBaseInfoForController();
		if (mChannel != null) {
			mAdapter.setData(MediaHelper.getRelationList(mChannel
					.getListIdentity()));
		}
		updateInfo();
	}

	private void updateInfo() {
		int count = mAdapter.getChoiceCount();
		// A zero count shows a message that hides after 2000 ms; a non-zero count removes any
		// pending hide, so the totals stay on screen.
		if (count == 0) {
			mReminderTv.setText("没有下载内容");
			mReminderTv.setVisibility(View.VISIBLE);
			mHandler.postDelayed(mRunnable, 2000);
		} else {
			mReminderTv.setVisibility(View.VISIBLE);
			mReminderTv.setText("已经选取" + count + "个文件, 大小约"
					+ StringHelper.getFileSize(mCurrentSize));
			mHandler.removeCallbacks(mRunnable);
		}
	}

	@Override
	public void onChoose(int position, boolean isChoosed) {
		String programId = mAdapter.getItem(position);
		ProgramInfo program = MediaHelper.getProgram(programId);
		// The size is added on choose and subtracted on unchoose; for example, choosing a program
		// of size 3000 and then unchoosing it brings the total back to 0.
		mCurrentSize += isChoosed ? program.getDownloadFileSize() : -program
				.getDownloadFileSize();
		updateInfo();
	}

	@Override
	public void onChooseAll() {
		ArrayList<String> list = mAdapter.getData();
		// With no data this returns before mCurrentSize and the reminder are updated.
		if (list == null) {
			return;
		}
		// Programs downloaded or queued are disabled first, also where no row has been drawn yet,
		// so they are neither chosen nor counted.
		int totalSize = 0;
		for (int i = 0; i < list.size(); i++) {
			ProgramInfo program = MediaHelper.getProgram(list.get(i));
			if (program.getDownloadState() == DownloadManager.DownloadState.UNDOWNLOAD) {
				totalSize += program.getDownloadFileSize();
			} else {
				mAdapter.onItemDisable(i);
			}
		}
		mAdapter.chooseAll();
		// The loop's sum replaces the total instead of adding to it, so programs chosen one by one
		// earlier are not counted twice.
		mCurrentSize = totalSize;
		updateInfo();
	}

	@Override
	public void onClearAll() {
		mAdapter.clearAll();
		mCurrentSize = 0;
		updateInfo();
	}

	@Override
	public void onConfirm() {
		// The checks run in order: nothing chosen, SD card unavailable, then total size above
		// usable space, and each failure shows its message for 2000 ms.
		if (mAdapter.getChoiceCount() == 0) {
			mReminderTv.setText("无下载内容");
			mReminderTv.setVisibility(View.VISIBLE);
			mHandler.postDelayed(mRunnable, 2000);
		} else if (!MyEnvironment.isSdkAvaiable()) {
			mReminderTv.setText("无法开始下载，请检查您的SD卡");
			mReminderTv.setVisibility(View.VISIBLE);
			mHandler.postDelayed(mRunnable, 2000);
		} else if (mCurrentSize > MyEnvironment.getStroageDirectoryUsableSpace()) {
			mReminderTv.setText("存储空间不足，请重新选择下载");
			mReminderTv.setVisibility(View.VISIBLE);
			mHandler.postDelayed(mRunnable, 2000);
		} else {
			mDownloadManager.download(mAdapter.getChoiceList());
			// Clearing after queuing resets the choices, the size total and the reminder.
			onClearAll();
		}
	}

	@Override
	public void onCompleted(ProgramInfo program) {
		// notifyDataSetChanged lets the rows pick up the program's new download state.
		mAdapter.notifyDataSetChanged();
		Toast.makeText(getContext(), "成功下载节目：" + program.getName(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailed(ProgramInfo program) {
		mAdapter.notifyDataSetChanged();
		Toast.makeText(getContext(), program.getName() + "下载失败.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posted with a 2000 ms delay by updateInfo and onConfirm, and removed by updateInfo while
	 * choices exist.
	 */
	class HideReminderRunnable implements Runnable {
		@Override
		public void run() {
			mReminderTv.setVisibility(View.INVISIBLE);
		}
	}

}
