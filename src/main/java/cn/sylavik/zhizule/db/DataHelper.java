/*
 * Keeps JSON strings keyed by URL in the ZzlIndex table of a SQLite database that the constructor
 * opens for writing. cacheStr replaces the row for a URL, and getCacheStr reads it back, giving an
 * empty string when nothing is stored. Close releases the database and its helper, and no other
 * call can follow it.
 */
package cn.sylavik.zhizule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataHelper {
	
	private static String DB_NAME = "zzl.db";
	private static int DB_VERSION = 1;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	
	public DataHelper(Context context){
		 dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		 db = dbHelper.getWritableDatabase();
	}
	
	public void Close(){
		db.close();
		dbHelper.close();
	}
	
	
	 private Long insertCache(String url,String json) {
	        ContentValues values = new ContentValues();
	        
	        values.put("url", url);
	        values.put("json", json);

	        return db.insert("ZzlIndex", "1", values);
	    }
	 
	 /**
	  * Deletes every row whose url matches, so a URL that was cached twice is fully cleared.
	  */
	 private int removeJL(String url) {

	        return db.delete("ZzlIndex", " url  = ?",new String[]{ url });
	    }
	 public String getCacheStr(String url) {
			String json="";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from ZzlIndex where url = ?", new String[] { url });

			// If more than one row matches, the loop keeps the json of the last row the cursor
			// returns.
			while (c.moveToNext()) {
				 json = c.getString(c.getColumnIndex("json"));
			}
			c.close();

			return json;

	    }
	 
	 
	 public void cacheStr(String url,String json) {

			// The delete runs first so that the insert leaves at most one row for the URL.
			removeJL(url);
			insertCache(url,json);

	    }
	 public int removeTable() {
	        return db.delete("ZzlIndex", null,null);
	    }
}
