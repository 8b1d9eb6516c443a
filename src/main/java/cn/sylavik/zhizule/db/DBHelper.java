/*
 * Creates the cache table ZzlIndex with text columns url and json, and on a version change drops
 * it and creates it again empty, so all cached rows are lost on upgrade.
 */
package cn.sylavik.zhizule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 接口数据缓存：url → json
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No key or unique constraint, so one url can appear in several rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS ZzlIndex(url TEXT, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS ZzlIndex");
		onCreate(db);
	}
}
