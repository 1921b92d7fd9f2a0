/*
 * One row of the batch-download list, driven through update(). setData looks up the program by id
 * and fills the texts, setPosition stores the row index, setListener attaches the list's click and
 * disable callbacks, and setChoice syncs the check mark. Rows for programs not yet downloaded show
 * a check box and can be toggled; the other rows show a status text and are reported to the list
 * as disabled.
 */
package fm.qingting.topic.componet.download;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtCheckWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;

class DownloadItemView extends QtView implements View.OnClickListener {
	private QtLineWidget mBottomLv;
	private ProgramInfo mProgram;
	/**
	 * Kept in step with the check box; onClick flips both together.
	 */
	private boolean mChoosed;
	// item的图标
	private QtCheckWidget mItemChooseCb;
	private QtTextWidget mItemTitleTv;
	private QtTextWidget mItemStateTv;
	private QtTextWidget mItemSizeTv;
	private QtTextWidget mItemDurationTv;
	private QtTextWidget mItemUpdateTime;
	private QtListView.OnItemClickListener mClickListener;
	private QtListView.OnItemDisableListener mDisableListener;
	/**
	 * Row index passed back in both listener calls.
	 */
	private int mPosition;
	/**
	 * Null until setData has seen a program.
	 */
	private DownloadManager.DownloadState mDownloadState;
	public DownloadItemView(Context context) {
		super(context);
		setView();
		setLayout();
		setListener();
	}
	private void setView() {
		Context context = getContext();
		mItemTitleTv = new QtTextWidget(context);
		mItemTitleTv.setTextSizeResource(R.integer.font_size_middle);
		mItemTitleTv.setTextColorResource(R.color.font_base);
		addView(mItemTitleTv);

		// 选中标志
		mItemChooseCb = new QtCheckWidget(context);
		mItemChooseCb.setUnCheckedImage(R.drawable.common_logo_unchecked);
		mItemChooseCb.setCheckedImage(R.drawable.common_logo_checked);
		addView(mItemChooseCb);

		// 下载状态文字
		mItemStateTv = new QtTextWidget(context);
		mItemStateTv.setTextSizeResource(R.integer.font_size_little);
		mItemStateTv.setTextColorResource(R.color.font_base);
		addView(mItemStateTv);

		// 大小文字
		mItemSizeTv = new QtTextWidget(context);
		mItemSizeTv.setTextSizeResource(R.integer.font_size_little);
		mItemSizeTv.setTextColorResource(R.color.font_reference);
		addView(mItemSizeTv);

		// 时长文字
		mItemDurationTv = new QtTextWidget(context);
		mItemDurationTv.setTextSizeResource(R.integer.font_size_little);
		mItemDurationTv.setTextColorResource(R.color.font_reference);
		addView(mItemDurationTv);

		// 更新时间文字
		mItemUpdateTime = new QtTextWidget(context);
		mItemUpdateTime.setTextSizeResource(R.integer.font_size_little);
		mItemUpdateTime.setTextColorResource(R.color.font_reference);
		addView(mItemUpdateTime);

		// 分割线
		mBottomLv = new QtLineWidget(context);
		addView(mBottomLv);
	}

	private void setLayout() {
		// The row is 120 tall: the second-line texts sit at y 65, and the one-unit divider at y
		// 119 forms the bottom edge.
		setQtLayoutParams(720, 120, 720, 120, 0, 0);
		mItemTitleTv.setQtLayoutParams(720, 120, 660, 45, 30, 20);
		mItemChooseCb.setQtLayoutParams(720, 120, 100, 100, 0, 10);
		mItemStateTv.setQtLayoutParams(720, 120, 150, 45, 30, 65);
		mItemSizeTv.setQtLayoutParams(720, 120, 100, 45, 180, 65);
		mItemDurationTv.setQtLayoutParams(720, 120, 200, 45, 310, 65);
		mItemUpdateTime.setQtLayoutParams(720, 120, 150, 45, 540, 65);
		mBottomLv.setQtLayoutParams(720, 120, 720, 1, 0, 119);

	}

	private void setListener() {
		setOnClickListener(this);
	}

	public void setOnItemClickListener(QtListView.OnItemClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public void update(String id, Object parameter) {
		// The id is compared with equals, so a null id throws; an unknown id is ignored.
		if (id.equals("setData")) {
			String item = (String) parameter;
			mProgram = MediaHelper.getProgram(item);
			setData();
		} else if (id.equals("setPosition")) {
			mPosition = (Integer) parameter;
		} else if (id.equals("setListener")) {
			mClickListener = (QtListView.OnItemClickListener) parameter;
			mDisableListener = (QtListView.OnItemDisableListener) parameter;
			if (mDownloadState != DownloadManager.DownloadState.UNDOWNLOAD) {
				mDisableListener.onItemDisable(mPosition);
			}
		} else if (id.equals("setChoice")) {
			mChoosed = (Boolean) parameter;
			mItemChooseCb.setChecked(mChoosed);
		}
	}

	private void setData() {
		// With a null program nothing changes, so the row keeps its earlier texts and state.
		if (mProgram != null) {
			mItemTitleTv.setText(mProgram.getName());
			mItemSizeTv.setText(StringHelper.getFileSize(mProgram
					.getDownloadFileSize()));
			mItemDurationTv.setText(TimeHelper.getDuration(mProgram
					.getDuration()));
			mItemUpdateTime.setText(TimeHelper.getFormatTime("yyyy-MM-dd",
					mProgram.getUpdateTime()));
			mDownloadState = mProgram.getDownloadState();
			if (mDownloadState == DownloadManager.DownloadState.UNDOWNLOAD) {
				mItemStateTv.setvisiblity(View.INVISIBLE);
				mItemChooseCb.setvisiblity(View.VISIBLE);
				// The check box takes the first 100 units, so the title moves from x 30 to 90, and
				// the size text moves from 180 to 90, into the slot of the hidden state text.
				mItemTitleTv.setTranslationX(60);
				mItemSizeTv.setTranslationX(-90);
			} else {
				if (mDownloadState == DownloadManager.DownloadState.DOWNLOADED) {
					mItemStateTv.setText("已经下载");
				} else {
					mItemStateTv.setText("正在下载");
				}
				mItemStateTv.setvisiblity(View.VISIBLE);
				mItemChooseCb.setvisiblity(View.INVISIBLE);
				// The offsets are reset to 0, so calling setData again with a program in another
				// state restores the default positions.
				mItemTitleTv.setTranslationX(0);
				mItemSizeTv.setTranslationX(0);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing without a listener or on rows that are not UNDOWNLOAD, the same rows
		// reported as disabled.
		if (mClickListener == null
				|| mDownloadState != DownloadManager.DownloadState.UNDOWNLOAD) {
			return;
		}
		mItemChooseCb.toggle();
		mChoosed = !mChoosed;
		mClickListener.onItemClick(this,mPosition, mChoosed);
	}


}
