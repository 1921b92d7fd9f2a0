package fm.qingting.framework.media.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fm.qingting.framework.base.app.MyEnvironment;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.media.cache.MediaDatabase;
import fm.qingting.framework.media.mymedia.DownloadCenter;
import fm.qingting.topic.helper.MediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the download queues. mProgramList maps identity to ProgramInfo, and the lists hold
 * identities only. At most mDownloadingMaxCount (5) downloads run at once. Worker results are
 * handled on the main looper.
 */
public class DownloadManager {
	private static DownloadManager mInstance;
	private static final String LIST_IDENTITY_DOWNLOADING = "List+0+Downloading";
	private static final String LIST_IDENTITY_PREPARED = "List+0+Prepared";
	private static final String LIST_IDENTITY_PAUSED = "List+0+Paused";
	public static final String LIST_IDENTITY_DOWNLOADED = "List+0+Downloaded";
	private MediaDatabase mDatabase = MediaDatabase.getInstance();
	private DownloadWorker mDownloadWorker = new DownloadWorker(new DownloadHandler());
	private int mDownloadingMaxCount = 5;
	private int mDownloadingCount = 0;
	private HashMap<String, ProgramInfo> mProgramList = new HashMap<String, ProgramInfo>();
	private ArrayList<String> mIdentityList = new ArrayList<String>();
	private ArrayList<String> mPreparedList = new ArrayList<String>();
	private ArrayList<String> mDownloadingList = new ArrayList<String>();
	private ArrayList<String> mPausedList = new ArrayList<String>();
	private RelationInfo mDownloadRelation;
	private ArrayList<OnDownloadListener> mListener;
	public static final String DOWNLOAD_DIRECTORY = MyEnvironment.getStroageDirectoryPath() + File.separator + "QTRadioDownload";

	public enum DownloadState {
		UNDOWNLOAD, PREPARED, DOWNLOADING, DOWNLOADED, PAUSED, FAILED
	}

	public interface OnDownloadListener {
		public void onCompleted(ProgramInfo programInfo);

		public void onFailed(ProgramInfo programInfo);
	}

	/**
	 * Created lazily, once per process whichever thread asks first. Building the instance restores
	 * the saved queues and starts them.
	 */
	public static synchronized DownloadManager getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadManager();
		}
		return mInstance;
	}

	private DownloadManager() {
		checkDirectory();
		checkUndone();
	}

	/**
	 * A plain file at the download path is removed so the directory can be created there. mkdir
	 * creates only the last path level.
	 */
	private void checkDirectory() {
		File directory = new File(DOWNLOAD_DIRECTORY);
		if (directory.exists() && !directory.isDirectory()) {
			directory.delete();
		}
		if (!directory.exists()) {
			directory.mkdir();
		}
	}

	/**
	 * Restores the lists written by saveAllList. Entries that were downloading come back as
	 * PREPARED at the head of mPreparedList, from which start() draws. Paused entries stay paused.
	 * All of them are listed again in mIdentityList.
	 */
	private void checkUndone() {
		checkUndone(LIST_IDENTITY_DOWNLOADING, mPreparedList, DownloadState.PREPARED);
		checkUndone(LIST_IDENTITY_PREPARED, mPreparedList, DownloadState.PREPARED);
		checkUndone(LIST_IDENTITY_PAUSED, mPausedList, DownloadState.PAUSED);
		mIdentityList.addAll(mIdentityList.size(), mPreparedList);
		mIdentityList.addAll(mIdentityList.size(), mPausedList);
		start();
	}

	/**
	 * The saved entry is deleted after loading, so each saved list is restored once. The relation
	 * record also heads the base-info list, and it is removed before the rest are cast to
	 * ProgramInfo.
	 */
	private void checkUndone(String relationIdentity, ArrayList<String> undoneList, DownloadState state) {
		RelationInfo relation = mDatabase.getRelation(relationIdentity);
		if (relation != null) {
			ArrayList<String> relationList = relation.getRelationList();
			undoneList.addAll(relationList);
			ArrayList<BaseInfo> baseInfoList = mDatabase.getBaseInfoList(relationIdentity);
			baseInfoList.remove(0);
			for (int index = 0; index < baseInfoList.size(); ++index) {
				ProgramInfo baseInfo = (ProgramInfo) baseInfoList.get(index);
				baseInfo.setDownloadState(state);
				mProgramList.put(baseInfo.getIdentity(), baseInfo);
			}
			mDatabase.deleteBaseInfo(relationIdentity);
		}
	}

	public void setOnDownloadListener(OnDownloadListener listener) {
		if (mListener == null) {
			mListener = new ArrayList<OnDownloadListener>();
		}
		mListener.add(listener);
	}

	public void removeOnDownloadListener(OnDownloadListener listener) {
		if (mListener != null) {
			mListener.remove(listener);
		}
	}

	/**
	 * Only programs that are not queued get a state here; queued ones keep theirs. The relation is
	 * reloaded only when the cached one does not match.
	 */
	public void attachDownloadState(ProgramInfo program) {
		if (program != null) {
			String identify = program.getIdentity();
			if (mProgramList.containsKey(identify) == false) {
				String relationIdentity = program.getDownloadUplevelListIdentity();
				if (mDownloadRelation == null || mDownloadRelation.getIdentity() != relationIdentity) {
					mDownloadRelation = mDatabase.getRelation(relationIdentity);
				}
				if (mDownloadRelation != null && mDownloadRelation.contain(identify) == true) {
					program.setDownloadState(DownloadState.DOWNLOADED);
				} else {
					program.setDownloadState(DownloadState.UNDOWNLOAD);
				}
			}
		}
	}

	public void saveAllList() {
		savePreparedList();
		saveDownloadingList();
		savePausedList();
	}

	private void saveDownloadingList() {
		saveList(LIST_IDENTITY_DOWNLOADING, mDownloadingList);
	}

	private void savePreparedList() {
		saveList(LIST_IDENTITY_PREPARED, mPreparedList);
	}

	private void savePausedList() {
		saveList(LIST_IDENTITY_PAUSED, mPausedList);
	}

	/**
	 * An empty list writes nothing. The list is copied before it is cleared, so the stored
	 * relation keeps the identities. After saveAllList the in-memory queues are empty.
	 */
	private void saveList(String identify, ArrayList<String> list) {
		if (list.size() != 0) {
			RelationInfo relation = new RelationInfo();
			ArrayList<String> relationList = new ArrayList<String>(list);
			relation.setIdentity(identify);
			relation.setUpdateTime(System.currentTimeMillis());
			relation.setRelationList(relationList);
			mDatabase.putBaseInfo(relation);
			list.clear();
		}
	}

	/**
	 * Queued identities move to mPausedList, so start() does not launch them. A running worker
	 * stops writing when it sees a state other than DOWNLOADING, and it reports PAUSED. The
	 * handler then moves the identity to mPausedList.
	 */
	public void pausedAll() {
		Iterator<Map.Entry<String, ProgramInfo>> iter = mProgramList.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ProgramInfo> entry = iter.next();
			ProgramInfo program = entry.getValue();
			program.setDownloadState(DownloadState.PAUSED);
		}
		mPausedList.addAll(mPreparedList);
		mPreparedList.clear();
	}

	/**
	 * The paused programs are marked PREPARED and move back to mPreparedList, from which start()
	 * launches them. Running downloads are left alone.
	 */
	public void startAll() {
		for (int index = 0; index < mPausedList.size(); ++index) {
			ProgramInfo program = mProgramList.get(mPausedList.get(index));
			if (program != null) {
				program.setDownloadState(DownloadState.PREPARED);
			}
		}
		mPreparedList.addAll(mPausedList);
		mPausedList.clear();
		start();
	}

	/**
	 * Every tracked program is marked UNDOWNLOAD, so running worker loops stop writing and the
	 * handler queues none of them again. Then the partial files are removed.
	 */
	public void deleteAll() {
		Iterator<Map.Entry<String, ProgramInfo>> iter = mProgramList.entrySet().iterator();
		while (iter.hasNext()) {
			ProgramInfo program = iter.next().getValue();
			program.setDownloadState(DownloadState.UNDOWNLOAD);
			File file = new File(program.getDownloadFileName());
			file.delete();
		}
		mProgramList.clear();
		mDownloadingList.clear();
		mIdentityList.clear();
		mPreparedList.clear();
		mPausedList.clear();
	}

	public void deleteProgramList(ArrayList<String> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (int index = 0; index < list.size(); ++index) {
			String identity = list.get(index);
			mIdentityList.remove(identity);
			mPreparedList.remove(identity);
			mDownloadingList.remove(identity);
			mPausedList.remove(identity);
			// A deleted program is tracked no more and marked UNDOWNLOAD, so a running worker stops
			// writing and the handler neither queues nor registers it.
			ProgramInfo program = mProgramList.remove(identity);
			if (program != null) {
				program.setDownloadState(DownloadState.UNDOWNLOAD);
				File file = new File(program.getDownloadFileName());
				file.delete();
			}
		}
	}

	public ArrayList<String> getProgramList() {
		return mIdentityList;
	}

	public int getProgramCount() {
		return mIdentityList.size();
	}

	public ProgramInfo getProgram(String identity) {
		return mProgramList.get(identity);
	}

	/**
	 * A paused program is resumed at the head of the prepared queue. Its identity is already in
	 * mIdentityList, so it is not added again. remove then put stores the passed instance in place
	 * of the old one.
	 */
	public void download(ProgramInfo program) {
		if (program != null) {
			if (mPausedList.remove(program.getIdentity()) == true) {
				program.setDownloadState(DownloadState.PREPARED);
				mProgramList.remove(program.getIdentity());
				mProgramList.put(program.getIdentity(), program);
				mPreparedList.add(0, program.getIdentity());
			} else {
				program.setDownloadState(DownloadState.PREPARED);
				mPreparedList.add(program.getIdentity());
				mProgramList.put(program.getIdentity(), program);
				mIdentityList.add(program.getIdentity());
			}
			start();
		}
	}

	/**
	 * Programs that MediaHelper cannot resolve are skipped. The rest are appended to the end of
	 * the prepared queue.
	 */
	public void download(ArrayList<String> list) {
		if (list != null) {
			for (int index = 0; index < list.size(); ++index) {
				ProgramInfo program = MediaHelper.getProgram(list.get(index));
				if (program != null) {
					program.setDownloadState(DownloadState.PREPARED);
					mPreparedList.add(program.getIdentity());
					mProgramList.put(program.getIdentity(), program);
					mIdentityList.add(program.getIdentity());
				}
			}
			start();
		}
	}

	/**
	 * Takes identities from the head of the queue while fewer than mDownloadingMaxCount are
	 * running. An identity with no entry in mProgramList is dropped without using a slot.
	 */
	private void start() {
		while (mPreparedList.size() != 0 && mDownloadingCount < mDownloadingMaxCount) {
			ProgramInfo program = mProgramList.get(mPreparedList.remove(0));
			if (program != null) {
				program.setDownloadState(DownloadState.DOWNLOADING);
				mDownloadingList.add(program.getIdentity());
				mDownloadingCount++;
				mDownloadWorker.download(program);
			}
		}
	}

	private void responseCompleted(ProgramInfo program) {
		if (mListener != null) {
			for (int index = 0; index < mListener.size(); ++index) {
				mListener.get(index).onCompleted(program);
			}
		}
	}

	private void responseFailed(ProgramInfo program) {
		if (mListener != null) {
			for (int index = 0; index < mListener.size(); ++index) {
				mListener.get(index).onFailed(program);
			}
		}
	}

	/**
	 * Bound to the main looper, so the queue changes reported by worker threads run on the main
	 * thread.
	 */
	public class DownloadHandler extends Handler {
		public DownloadHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message ends one running download, so the count drops and the next download
			// starts whatever the outcome. Finished and failed programs stop being tracked. Paused
			// ones stay in mProgramList and mIdentityList. A program deleted while running may
			// have been written after its file was removed, so the file is removed again.
			if (msg.obj != null) {
				ProgramInfo program = (ProgramInfo) msg.obj;
				String programIdentity = program.getIdentity();
				mDownloadingList.remove(programIdentity);
				switch (program.getDownloadState()) {
				case DOWNLOADED:
					mProgramList.remove(programIdentity);
					mIdentityList.remove(programIdentity);
					DownloadCenter.put(program);
					responseCompleted(program);
					break;
				case FAILED:
					mProgramList.remove(programIdentity);
					mIdentityList.remove(programIdentity);
					responseFailed(program);
					break;
				case PAUSED:
					mPausedList.add(programIdentity);
					break;
				case UNDOWNLOAD:
					new File(program.getDownloadFileName()).delete();
					break;
				}
				mDownloadingCount--;
				start();
			}
		}
	}
}
