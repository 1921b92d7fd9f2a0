/*
 * Stores a SettingValueList as JSON in the mediainfo table, one row per key, through a database
 * handle taken from DatabaseManager when the class loads. getSetting reads the row with a fixed
 * key and parses it back, or returns null when no row exists. putSetting serializes the value,
 * checks whether its identity already has a row, and then updates or inserts it.
 */
package fm.qingting.topic.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import fm.qingting.framework.base.database.DatabaseManager;

class ConfigDatabase {
	private static SQLiteDatabase mDatabase = DatabaseManager.getInstance()
			.getDatabase();
	private static Gson gson = new Gson();

	private static final String SQL_INSERT = "insert into mediainfo(key, value, updatetime, doexpired) values(?, ?, ?, ?)";
	private static final String SQL_SELECT = "select * from mediainfo where key = ?";
	private static final String SQL_UPDATE = "update mediainfo set value = ?, updatetime = ?, doexpired = ? where key = ?";

	public static SettingValueList getSetting() {
		SettingValueList value = null;
		Cursor cursor = mDatabase.rawQuery(SQL_SELECT,
				new String[] { "List+Identity+Setting" });
		if (cursor.moveToNext()) {
			// column 1 holds the JSON value
			String jsonInfo = cursor.getString(1);
			value = gson.fromJson(jsonInfo, SettingValueList.class);
		}
		cursor.close();
		return value;
	}

	public static void putSetting(SettingValueList value) {
		String jsonInfo = gson.toJson(value);
		Cursor cursor = mDatabase.rawQuery(SQL_SELECT,
				new String[] { value.getIdentity() });
		// The cursor is closed before writing. In both branches the value's update time goes to
		// updatetime and the current time in milliseconds goes to doexpired.
		boolean exists = cursor.moveToNext();
		cursor.close();
		if (exists) {
			mDatabase.execSQL(SQL_UPDATE, new String[] { jsonInfo,
					"" + value.getUpdateTime(),
					"" + System.currentTimeMillis(), value.getIdentity() });
		} else {
			mDatabase.execSQL(SQL_INSERT, new String[] { value.getIdentity(),
					jsonInfo, "" + value.getUpdateTime(),
					"" + System.currentTimeMillis() });
		}
	}
}
