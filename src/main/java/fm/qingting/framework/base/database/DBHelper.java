/*
 * Opens the app's SQLite file with the application base context. When the file is new, it creates
 * the mediainfo and userinfo key-value tables.
 */
package fm.qingting.framework.base.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fm.qingting.framework.base.app.MyApplication;

class DBHelper extends SQLiteOpenHelper {

	private static final String database_name = "qtradio.db";

	/**
	 * onUpgrade is empty, so raising this number leaves existing tables as they are. The create
	 * statements run only in onCreate.
	 */
	private final static int database_version = 9;

	private static final String create_table_mediainfo = "create table if not exists mediainfo (key text primary key,value blob,updatetime text,doexpired text)";

	private static final String create_table_userinfo = "create table if not exists userinfo (key text primary key,value blob,upatetime text,doexpired)";

	public DBHelper() {
		super(MyApplication.getInstance().getBaseContext(), database_name, null,
				database_version);
	}

	public String getDatabaseName() {
		return database_name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(create_table_mediainfo);
		db.execSQL(create_table_userinfo);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
