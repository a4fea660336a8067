package com.cmcc.aoe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * tasks 表：已发出、等待应答或超时的任务，按类型存取
 */
public final class DatabaseManager {

	public static AoeDbHelper helper;
	private static DatabaseManager instance;

	private DatabaseManager(Context context) {
		helper = AoeDbHelper.getInstance(context);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	public synchronized long insert(AoiRequestInfo info) {
		ContentValues values = new ContentValues();
		values.put("appid", info.appId);
		values.put("type", info.type);
		values.put("cont", info.content == null ? null : new String(info.content));
		values.put("pkg_name", info.pkgName);
		values.put("timeout", info.expireTime);
		values.put("temp1", info.mseq);
		return helper.getWritableDatabase().insert("tasks", null, values);
	}

	public synchronized AoiRequestInfo findByType(String type) {
		List<AoiRequestInfo> list = query("type = ?", new String[]{type});
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized int deleteByType(String type) {
		return helper.getWritableDatabase().delete("tasks", "type = ?", new String[]{type});
	}

	/** 按流水号删除 */
	public synchronized int removeTask(String mseq) {
		return helper.getWritableDatabase().delete("tasks", "temp1 = ?", new String[]{mseq});
	}

	public synchronized List<AoiRequestInfo> queryAll() {
		return query(null, null);
	}

	private List<AoiRequestInfo> query(String where, String[] args) {
		List<AoiRequestInfo> list = new ArrayList<AoiRequestInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("tasks", null, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				AoiRequestInfo info = new AoiRequestInfo();
				info.appId = c.getString(c.getColumnIndex("appid"));
				info.type = c.getString(c.getColumnIndex("type"));
				String cont = c.getString(c.getColumnIndex("cont"));
				info.content = cont == null ? null : cont.getBytes();
				info.pkgName = c.getString(c.getColumnIndex("pkg_name"));
				info.expireTime = c.getString(c.getColumnIndex("timeout"));
				info.mseq = c.getString(c.getColumnIndex("temp1"));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
