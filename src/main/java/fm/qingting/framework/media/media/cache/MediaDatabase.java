/*
 * Stores BaseInfo objects as Gson JSON in the SQLite table mediainfo, one row per identity, and
 * rebuilds them by choosing the entity class from the shape of the key. getBaseInfo reads one row
 * and fromJson picks the class from the number of '+'-separated parts in the key and, for two
 * parts, from the hash of the first part. getBaseInfoList starts at one key and, when that row is
 * a RelationInfo, walks its listed keys depth first, adding nested relations and category item
 * lists. putBaseInfo inserts a row or overwrites it only when the incoming update time is newer.
 * putBaseInfoList runs many puts in one transaction, and both hold the instance lock.
 */
package fm.qingting.framework.media.media.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import fm.qingting.framework.base.database.DatabaseManager;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.log.constant.LogConstants;
import fm.qingting.framework.log.entity.PlayLogInfo;
import fm.qingting.framework.log.entity.SearchLogInfo;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.entity.ActivityInfo;
import fm.qingting.framework.media.entity.AlarmInfo;
import fm.qingting.framework.media.entity.CategoryInfo;
import fm.qingting.framework.media.entity.LiveChannelInfo;
import fm.qingting.framework.media.entity.LiveProgramInfo;
import fm.qingting.framework.media.entity.LivingProgramInfo;
import fm.qingting.framework.media.entity.MediaCenterInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.entity.RingtoneInfo;
import fm.qingting.framework.media.entity.SearchItemInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;

import java.util.ArrayList;

public class MediaDatabase {
	private static String TAG = "MediaDatabase";
	private static MediaDatabase mInstance = null;
	private SQLiteDatabase mDatabase;
	private Gson mGson = new Gson();

	/**
	 * Parameter order in each statement matches the string arrays passed to execSQL in
	 * putBaseInfo.
	 */
	private final static String SQL_INSERT = "insert into mediainfo(key, value, updatetime, doexpired) values(?, ?, ?, ?)";
	private final static String SQL_DELETE = "delete from mediainfo where key = ?";
	private final static String SQL_SELECT = "select * from mediainfo where key = ?";
	private final static String SQL_UPDATE = "update mediainfo set value = ?, updatetime = ?, doexpired = ? where key = ?";

	public static MediaDatabase getInstance() {
		if (mInstance == null) {
			mInstance = new MediaDatabase();
		}
		return mInstance;
	}

	/**
	 * The database handle is taken once here and reused for every query.
	 */
	private MediaDatabase() {
		mDatabase = DatabaseManager.getInstance().getDatabase();
	}

	public BaseInfo getBaseInfo(String strKey) {
		BaseInfo baseInfo = null;

		if (strKey != null) {
			try {
				// Column 1 is read as the JSON and column 2 (in putBaseInfo) as the update time,
				// so both rely on the table's column order; any failure is logged and null
				// returned.
				Cursor cursor = mDatabase.rawQuery(SQL_SELECT, new String[] { strKey });
				if (cursor.moveToNext()) {
					String value = cursor.getString(1);
					baseInfo = fromJson(strKey, value);
				}
				cursor.close();
			} catch (Exception e) {
				Log.e(TAG, "query baseinfo" + e.getMessage());
			}
		}

		return baseInfo;
	}

	private BaseInfo fromJson(String strKey, String value) {
		BaseInfo baseInfo = null;

		if (value != null && value != "") {
			// The '+' is escaped because split takes a regex; trailing empty parts are dropped, so
			// "a+b+" gives two parts.
			String[] keys = strKey.split("\\+");

			// One part, more than four parts, or an unmatched two-part prefix all leave the result
			// null.
			switch (keys.length) {
			case 1:
				break;
			case 2:
				// the entity type is selected by the hash code of the key's type prefix
				switch (keys[0].hashCode()) {
				case MediaConstants.HASHCODE_CATEGORY_RECOMMEND:
					baseInfo = mGson.fromJson(value, CategoryInfo.class);
					break;
				case MediaConstants.HASHCODE_CATEGORY:
					baseInfo = mGson.fromJson(value, CategoryInfo.class);
					break;
				case MediaConstants.HASHCODE_VIRTUALCHANNEL:
					baseInfo = mGson.fromJson(value, VirtualChannelInfo.class);
					break;
				case MediaConstants.HASHCODE_VIRTUALPROGRAM:
					baseInfo = mGson.fromJson(value, VirtualProgramInfo.class);
					break;
				case MediaConstants.HASHCODE_LIVECHANNEL:
					baseInfo = mGson.fromJson(value, LiveChannelInfo.class);
					break;
				// Both prefixes are stored as the same LiveProgramInfo type.
				case MediaConstants.HASHCODE_LIVEPROGRAM_LISTEN:
				case MediaConstants.HASHCODE_LIVEPROGRAM:
					baseInfo = mGson.fromJson(value, LiveProgramInfo.class);
					break;
				case MediaConstants.HASHCODE_LIVINGPROGRAM:
					baseInfo = mGson.fromJson(value, LivingProgramInfo.class);
					break;
				case MediaConstants.HASHCODE_RINGTONE:
					baseInfo = mGson.fromJson(value, RingtoneInfo.class);
					break;
				case MediaConstants.HASHCODE_ALARM:
					baseInfo = mGson.fromJson(value, AlarmInfo.class);
					break;
				case MediaConstants.HASHCODE_ACTIVITY:
					baseInfo = mGson.fromJson(value, ActivityInfo.class);
					break;
				case MediaConstants.HASHCODE_MEDIACENTER:
					baseInfo = mGson.fromJson(value, MediaCenterInfo.class);
					break;
				case LogConstants.HASHCODE_PLAYLOG:
					baseInfo = mGson.fromJson(value, PlayLogInfo.class);
					break;
				case LogConstants.HASHCODE_SEARCHLOG:
					baseInfo = mGson.fromJson(value, SearchLogInfo.class);
					break;
				case MediaConstants.HASHCODE_SEARCHITEM:
					baseInfo = mGson.fromJson(value, SearchItemInfo.class);
					break;

				default:
					break;
				}
				break;
			// Three- and four-part keys both decode as RelationInfo.
			case 3:
				baseInfo = mGson.fromJson(value, RelationInfo.class);
				break;
			case 4:
				baseInfo = mGson.fromJson(value, RelationInfo.class);
				break;
			default:
				break;
			}
		}
		return baseInfo;
	}

	/**
	 * Each key that loads is appended in order, and its nested relation or category item list is
	 * expanded right after it, so descendants directly follow their parent; keys with no row are
	 * skipped.
	 */
	private void resolveRelationList(ArrayList<BaseInfo> list, RelationInfo relationInfo) {
		ArrayList<String> keyList = relationInfo.getRelationList();
		if (keyList != null && keyList.size() != 0) {
			for (int i = 0; i < keyList.size(); i++) {
				BaseInfo info = getBaseInfo(keyList.get(i));
				if (info != null) {
					list.add(info);
					if (info instanceof RelationInfo) {
						// relation in
						resolveRelationList(list, (RelationInfo) info);
					} else if (info instanceof CategoryInfo) {
						// relation item list
						CategoryInfo cinfo = (CategoryInfo) info;
						resolveRelationList(list, cinfo.getItemListIdentity());
					}
				}
			}
		}
	}

	/**
	 * Loads the row named by identity as a RelationInfo, appends it, then expands its keys; a null
	 * identity or a missing row adds nothing.
	 */
	private void resolveRelationList(ArrayList<BaseInfo> list, String identity) {
		if (identity != null) {
			RelationInfo info = (RelationInfo) getBaseInfo(identity);
			if (info != null) {
				list.add(info);
				resolveRelationList(list, info);
			}
		}
	}

	/**
	 * Returns null when the key has no row, otherwise the root first. Example: relation R lists
	 * [c, x], c is a CategoryInfo whose item list is L, giving [R, c, L, L's items..., x].
	 */
	public ArrayList<BaseInfo> getBaseInfoList(String strKey) {
		ArrayList<BaseInfo> list = null;
		BaseInfo info = getBaseInfo(strKey);
		if (info == null) {
			// 未找到
			list = null;
		} else {
			// 找到该key
			list = new ArrayList<BaseInfo>();
			list.add(info);
			// 如果是关系对象，遍历
			if (info instanceof RelationInfo) {
				resolveRelationList(list, (RelationInfo) info);
			}
		}
		return list;
	}

	/**
	 * Null both when the key is missing and when its row is not a relation.
	 */
	public RelationInfo getRelation(String strKey) {
		RelationInfo relationInfo = null;
		BaseInfo baseInfo = getBaseInfo(strKey);
		if (baseInfo instanceof RelationInfo) {
			relationInfo = (RelationInfo) baseInfo;
		}
		return relationInfo;
	}

	/**
	 * Takes the instance lock before the transaction's connection, in the same order as
	 * putBaseInfo, so a put on another thread never holds the lock while waiting for this
	 * connection.
	 */
	public synchronized void putBaseInfoList(ArrayList<BaseInfo> list) {
		if (list != null && list.size() != 0) {
			mDatabase.beginTransaction();
			try {
				for (int i = 0; i < list.size(); i++) {
					BaseInfo info = list.get(i);
					putBaseInfo(info);
				}
				mDatabase.setTransactionSuccessful();
			} finally {
				// A put that throws rolls the batch back and still frees the connection.
				mDatabase.endTransaction();
			}
		}
	}

	/**
	 * JSON is built before the lock is taken. The stored row is overwritten only when its update
	 * time is strictly older: stored 100 with incoming 100 keeps the old row, incoming 150
	 * replaces it. doExpired always records the time of this write.
	 */
	public void putBaseInfo(BaseInfo info) {
		if (info != null) {
			String key = info.getIdentity();
			String value = mGson.toJson(info);
			long updateTime = info.getUpdateTime();
			long doExpired = System.currentTimeMillis();

			// The select and the insert or update run under one lock, so two threads putting the
			// same new key cannot both insert; the lock is reentrant, so calls from
			// putBaseInfoList pass straight through.
			synchronized (this) {
				Cursor cursor = mDatabase.rawQuery(SQL_SELECT, new String[] { key });
				if (cursor.moveToNext()) {
					long oldUpdateTime = cursor.getLong(2);
					if (oldUpdateTime < updateTime) {
						// 更新
						mDatabase.execSQL(SQL_UPDATE, new String[] { value, "" + updateTime, "" + doExpired, key });
					}
				} else {
					mDatabase.execSQL(SQL_INSERT, new String[] { key, value, "" + updateTime, "" + doExpired });
				}
				cursor.close();
			}
		}
	}

	/**
	 * Each key is deleted by its own statement, outside any transaction or lock; a null list does
	 * nothing.
	 */
	public void deleteBaseInfoList(ArrayList<String> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				mDatabase.execSQL(SQL_DELETE, new String[] { list.get(i) });
			}
		}
	}

	public void deleteBaseInfo(BaseInfo info) {
		if (info != null) {
			mDatabase.execSQL(SQL_DELETE, new String[] { info.getIdentity() });
		}
	}

	public void deleteBaseInfo(String key) {
		mDatabase.execSQL(SQL_DELETE, new String[] { key });
	}
}
