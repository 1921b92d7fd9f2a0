/*
 * Renders one program row in a list inside a 720 by 120 frame: name, duration, file size, a
 * download button, a playing marker on the left edge and a bottom rule. update looks the program
 * up from its string parameter and redraws every field. It picks the download icon from the
 * download state and shows the marker only if this program is the one the player holds. Clicking
 * the download button starts a download for a program not yet downloaded; clicking any other
 * widget plays the program and opens the player screen. The view also listens to DownloadManager
 * and swaps to the downloaded icon when its program finishes.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.Toast;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.helper.StringHelper;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.player.MediaPlayerController;
import fm.qingting.topic.helper.MediaHelper;

/**
 * 节目Item的标准View，QtListView中节目item的具体View。
 * 包括节目名称、文件大小、持续时间和标记是否己下载的样式
 * 
 */
class ProgramItemView extends QtView implements QtWidget.OnClickListener, DownloadManager.OnDownloadListener {

    private VirtualProgramInfo mProgram;

    private QtLineWidget mLabelLv;
    private QtTextWidget mNameTv;
    private QtTextWidget mDurationTv;
    private QtTextWidget mFileSizeTv;
    private QtButtonWidget mDownloadBw;
    private QtLineWidget mBottomLine;

    public ProgramItemView(Context context) {
	super(context);
	setView(context);
	setQtLayoutParams();
	setListener();
    }

    private void setView(final Context context) {
	mLabelLv = new QtLineWidget(context);
	mLabelLv.setBackgroundColorResource(R.color.highlight_base);
	mLabelLv.setOrientation(QtLineWidget.VERTICAL);
	addView(mLabelLv);

	mNameTv = new QtTextWidget(context);
	mNameTv.setTextSizeResource(R.integer.font_size_middle);
	mNameTv.setTextColorResource(R.color.font_base);
	addView(mNameTv);

	mFileSizeTv = new QtTextWidget(context);
	mFileSizeTv.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
	mFileSizeTv.setTextSizeResource(R.integer.font_size_little);
	mFileSizeTv.setTextColorResource(R.color.font_reference);
	addView(mFileSizeTv);

	mDurationTv = new QtTextWidget(context);
	mDurationTv.setTextSizeResource(R.integer.font_size_little);
	mDurationTv.setTextColorResource(R.color.font_reference);
	addView(mDurationTv);

	mDownloadBw = new QtButtonWidget(context);
	mDownloadBw.setBackgroundImage(R.drawable.program_logo_download);
	mDownloadBw.setHighlightBackgroundImage(R.drawable.program_logo_download_s);
	addView(mDownloadBw);

	mBottomLine = new QtLineWidget(context);
	addView(mBottomLine);
    }

    private void setQtLayoutParams() {
	final int width = 720;
	final int height = 120;

	setQtLayoutParams(width, height, width, height, 0, 0);
	// The marker is a 6-pixel strip down the full height of the left edge.
	mLabelLv.setQtLayoutParams(width, height, 6, height, 0, 0);
	mNameTv.setQtLayoutParams(width, height, 500, 45, 30, 20);
	mDurationTv.setQtLayoutParams(width, height, 200, 45, 30, 60);
	// Right-aligned inside 300 to 500, on the same line as the duration at top 60.
	mFileSizeTv.setQtLayoutParams(width, height, 200, 45, 300, 60);
	// The 100-pixel button spans 10 to 110 vertically in the 120-pixel row, and 560 to 660
	// horizontally.
	mDownloadBw.setQtLayoutParams(width, height, 100, 100, 560, 10);
	mBottomLine.setQtLayoutParams(width, height, width, 1, 0, height - 1);
    }

    private void setListener() {
	mLabelLv.setOnClickListener(this);
	mNameTv.setOnClickListener(this);
	mDurationTv.setOnClickListener(this);
	mFileSizeTv.setOnClickListener(this);
	mDownloadBw.setOnClickListener(this);

	DownloadManager.getInstance().setOnDownloadListener(this);
    }

    @Override
    public void update(String type, Object param) {
	// param must be a String, or the cast throws ClassCastException.
	mProgram = MediaHelper.getVirtualProgram((String) param);
	mNameTv.setText(mProgram.getName());
	mDurationTv.setText("时长：" + TimeHelper.getDuration(mProgram.getDuration()));
	mFileSizeTv.setText(StringHelper.getFileSize(mProgram.getDownloadFileSize()));

	// Hidden first, so the marker appears only when the check below finds this program playing.
	mLabelLv.setvisiblity(View.INVISIBLE);

	switch (mProgram.getDownloadState()) {
	// UNDOWNLOAD and DOWNLOADING look the same; any state not listed keeps the icon set by the
	// previous update.
	case UNDOWNLOAD:
	    mDownloadBw.setBackgroundImage(R.drawable.program_logo_download);
	    mDownloadBw.setHighlightBackgroundImage(R.drawable.program_logo_download_s);
	    break;
	case DOWNLOADING:
	    mDownloadBw.setBackgroundImage(R.drawable.program_logo_download);
	    mDownloadBw.setHighlightBackgroundImage(R.drawable.program_logo_download_s);
	    break;
	case DOWNLOADED:
	    mDownloadBw.setBackgroundImage(R.drawable.program_logo_downloaded);
	    mDownloadBw.setHighlightBackgroundImage(R.drawable.program_logo_downloaded);
	    break;
	default:
	    break;
	}

	// This is a reference comparison, so the marker needs the very object the player holds, not an
	// equal copy.
	if (mProgram == PlayerAgent.getInstance().getCurrentProgram()) {
	    mLabelLv.setvisiblity(View.VISIBLE);
	}
    }

    @Override
    public void onClick(QtWidget view) {
	if (view == mDownloadBw) {
	    // Programs that are downloading or downloaded ignore the click; only UNDOWNLOAD queues a
	    // download and shows the toast.
	    if (mProgram.getDownloadState() == DownloadManager.DownloadState.UNDOWNLOAD) {
		// 加入下载
		DownloadManager.getInstance().download(mProgram);
		Toast.makeText(getContext(), "开始下载：" + mProgram.getName(), Toast.LENGTH_SHORT).show();
	    }
	} else {
	    // Playback starts and the program is stored before the player controller opens.
	    PlayerAgent.getInstance().play(mProgram);
	    MyApplication.getInstance().setBaseInfoForNextController(mProgram);
	    ControllerManager.getInstance().startController(MediaPlayerController.class);
	}
    }

    @Override
    public void onFailed(ProgramInfo program) {
    }

    @Override
    public void onCompleted(ProgramInfo program) {
	// This is also a reference check, so only the row holding this exact program object changes
	// its icon.
	if (program == mProgram) {
	    mDownloadBw.setBackgroundImage(R.drawable.program_logo_downloaded);
	    mDownloadBw.setHighlightBackgroundImage(R.drawable.program_logo_downloaded);
	}
    }
}
