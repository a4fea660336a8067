/*
 * Reads and writes the fast-download table through one lazily created FastDownloadDB that all the
 * static methods share. query, insert and update each create the helper on first use from whatever
 * Context they receive, then pass the call on through NBSSQLiteInstrumentation. getDigestList and
 * queryDigestAndPath are built on query and close the cursors it returns.
 */
package com.chinamobile.mcloud.client.component.core.db.fastdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public final class FastDownloadUtil {
	
	private FastDownloadUtil() {
	}
	
	/**
	 * Built once, from the first Context passed to any method, and reused for every later call.
	 */
	private static FastDownloadDB helper;

     
     public static List<String> getDigestList(Context cxt) {
    	 List<String> digestList = new ArrayList<String>();
    	 String sql = "select * from " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD;
    	 Cursor cursor = query(cxt, sql, null);
    	 if (cursor != null) {
         	// On an empty table moveToFirst leaves the cursor after the last row, so the loop adds
         	// nothing and an empty list is returned.
         	cursor.moveToFirst();
         	while (!cursor.isAfterLast()) {
         		digestList.add(cursor.getString(cursor
                     .getColumnIndex(FastDownloadDBInfo.DIGEST)));
         		cursor.moveToNext();
         	}
         	cursor.close();
         }
    	 return digestList;
     }
     
     /*
      * 根据digest得到文件绝对路径路径
      */
     public static String queryDigestAndPath(Context cxt,String digest) {
    	 String path = null;
    	 // The digest is bound as a selection argument instead of being spliced into the SQL.
    	 String sql = "select * from " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD + " where " + FastDownloadDBInfo.DIGEST + "=?";
    	 Cursor cursor = query(cxt, sql, new String[] {digest});
    	 if (cursor != null) {
    		// Only the first matching row is used, and with no match path stays null. For
    		// localpath /sdcard/dl and filename a.jpg the result is /sdcard/dl/a.jpg.
    		if(cursor.moveToFirst()){
    			path = cursor.getString(cursor
                        .getColumnIndex(FastDownloadDBInfo.LOCAL_PATH))
    			+ "/"
    			+ cursor.getString(cursor
                        .getColumnIndex(FastDownloadDBInfo.FILE_NAME));
    		}
         	cursor.close();
         }
    	 return path;
     }
     
     /**
      * Returns an open cursor, which the caller must close.
      */
     public static Cursor query(Context context, String sql,String[] selectionArgs) {
         if(null == helper){
             helper = new FastDownloadDB(context);
         }
         SQLiteDatabase database = null;
         database = helper.getReadableDatabase();
         if (database instanceof SQLiteDatabase) 
         	return NBSSQLiteInstrumentation.rawQuery(database,sql, selectionArgs);
         else 
         	return database.rawQuery(sql, selectionArgs);
     }
     
     public static long insert(Context context, String table,
  	      ContentValues values) {
         if(null == helper){
             helper = new FastDownloadDB(context);
         }
         SQLiteDatabase database = null;
         // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
         database = helper.getWritableDatabase();
         if (database instanceof SQLiteDatabase) 
         	return NBSSQLiteInstrumentation.insert(database,table, null, values);
         else 
         	return database.insert(table, null, values);
     }
     
     public static int update(Context context, String table,
  	      ContentValues values, String selection, String[] selectionArgs) {
         if(null == helper){
             helper = new FastDownloadDB(context);
         }
         SQLiteDatabase database = null;
         // Returns the number of rows the update changed.
         database = helper.getWritableDatabase();
         if (database instanceof SQLiteDatabase) 
         	return NBSSQLiteInstrumentation.update(database, table, values, selection, selectionArgs);
         else 
         	return database.update(table, values, selection, selectionArgs);
     }


}
