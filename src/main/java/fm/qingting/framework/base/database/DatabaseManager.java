package fm.qingting.framework.base.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the one writable connection to the app database, opened through DBHelper on first use and
 * shared by every caller and thread.
 */
public class DatabaseManager {
	private static DatabaseManager mInstance = null;

	private SQLiteDatabase mDatabase;

	public static synchronized DatabaseManager getInstance() {
		if (mInstance == null) {
			mInstance = new DatabaseManager();
		}
		return mInstance;
	}

	private DatabaseManager() {
		mDatabase = new DBHelper().getWritableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}
}
