/*
 * Runs each program download on a pooled thread and reports the result by posting the ProgramInfo
 * to the DownloadManager handler on the main looper. The runnable resumes a partial file by
 * appending to it after skipping the bytes already stored. It stops writing once the manager moves
 * the program's state away from DOWNLOADING. The handler reads the final state from that same
 * object, so the state is always set before the message goes out.
 */
package fm.qingting.framework.media.download;

import fm.qingting.framework.base.helper.HttpHelper;
import fm.qingting.framework.base.helper.HttpHelper.HttpResult;
import fm.qingting.framework.base.helper.ThreadHelper;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.media.RequestIntent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;

class DownloadWorker {
	private static final String TAG = "Downloader";
	private DownloadManager.DownloadHandler mHandler;
	private ThreadHelper mThreadPool = ThreadHelper.getInstance();
	private HttpHelper mHttpPool = HttpHelper.getInstance();

	public DownloadWorker(DownloadManager.DownloadHandler handler) {
		mHandler = handler;
	}

	class DownloadRunnable implements Runnable {
		private ProgramInfo mProgram;

		public DownloadRunnable(ProgramInfo program) {
			mProgram = program;
		}

		@Override
		public void run() {
			HttpResult httpResult;
			// retry for as long as the helper answers with status 601
			do {
				httpResult = mHttpPool.getHttpEntity(mProgram.getDownloadUrl());
				if (httpResult.statusCode == RequestIntent.REQUEST_CODE_TIME_OUT) {
					continue;
				} else {
					break;
				}
			} while (true);
			if (httpResult.statusCode == HttpURLConnection.HTTP_OK) {
				HttpEntity httpEntity = httpResult.entity;
				try {
					File file = new File(mProgram.getDownloadFileName());
					int fileSize = (int) file.length();
					int contentLength = (int) httpEntity.getContentLength();
					// A stored file longer than the response, e.g. 5000 bytes against 4000, is
					// deleted and the download restarts from zero; equal lengths mean the file is
					// complete, so it is reported DOWNLOADED without reading the body.
					if (fileSize > contentLength) {
						file.delete();
						fileSize = 0;
					} else {
						if (fileSize == contentLength) {
							mProgram.setDownloadFileSize(contentLength);
							mProgram.setDownloadProgress(fileSize);
							mProgram.setDownloadState(DownloadState.DOWNLOADED);
							mHandler.sendMessage(mHandler.obtainMessage(0, mProgram));
							return;
						}
					}
					mProgram.setDownloadProgress(fileSize);
					mProgram.setDownloadFileSize(contentLength);

					BufferedInputStream inputStream = new BufferedInputStream(httpEntity.getContent());
					// Append mode puts the new bytes after the fileSize bytes already on disk.
					BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file, true));

					// skip the part that is already stored in the file
					long skipSize = fileSize;
					long skipLength = -1;
					// skip may move fewer bytes than asked, so the loop repeats until the offset
					// is used up or a call skips nothing; e.g. fileSize 3000 might go 2048 then
					// 952.
					while (skipSize > 0 && skipLength != 0) {
						skipLength = inputStream.skip(skipSize);
						skipSize -= skipLength;
					}
					byte[] byteBuffer = new byte[1024];
					int length = 0;
					while (true) {
						length = inputStream.read(byteBuffer, 0, byteBuffer.length);
						if (length == -1) {
							break;
						}
						// Checked after each read of up to 1024 bytes, so a pause or delete takes
						// effect within one buffer; that chunk is dropped, and a later resume
						// starts again from the file length.
						if (mProgram.getDownloadState() != DownloadState.DOWNLOADING) {
							break;
						} else {
							outputStream.write(byteBuffer, 0, length);
							fileSize += length;
							mProgram.setDownloadProgress(fileSize);
						}
					}
					inputStream.close();
					outputStream.close();

					// A state the manager set, PAUSED or UNDOWNLOAD, is kept so the handler can
					// tell a pause from a delete.
					if (mProgram.getDownloadState() == DownloadState.DOWNLOADING) {
						mProgram.setDownloadState(DownloadState.DOWNLOADED);
					}
				} catch (Exception e) {
					mProgram.setDownloadState(DownloadState.FAILED);
				}
			} else {
				mProgram.setDownloadState(DownloadState.FAILED);
			}
			// Sent for completed, failed and stopped runs alike, since the handler lowers its
			// running count once per message.
			mHandler.sendMessage(mHandler.obtainMessage(0, mProgram));
		}
	}

	public void download(ProgramInfo program) {
		if (program != null) {
			mThreadPool.execute(new DownloadRunnable(program));
		}
	}
}
