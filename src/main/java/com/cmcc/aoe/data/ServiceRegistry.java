package com.cmcc.aoe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * versions 表：本机带引擎服务的应用，版本高的在前
 */
public final class ServiceRegistry {

	private static ServiceRegistry instance;
	private final AoeDbHelper helper;

	private ServiceRegistry(Context context) {
		helper = AoeDbHelper.getInstance(context);
	}

	public static synchronized ServiceRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceRegistry(context);
		}
		return instance;
	}

	/** 清空登记（先 getInstance） */
	public static synchronized void clear() {
		if (instance != null) {
			instance.helper.getWritableDatabase().delete("versions", null, null);
		}
	}

	public synchronized void add(AoeServiceInfo info) {
		ContentValues values = new ContentValues();
		values.put("version", info.version);
		values.put("pkg_name", info.pkgName);
		values.put("appid", info.appId);
		values.put("service_name", info.serviceName);
		values.put("add_time", info.addTime);
		helper.getWritableDatabase().insert("versions", null, values);
	}

	public synchronized List<AoeServiceInfo> getAll() {
		return query(null, null);
	}

	public synchronized List<AoeServiceInfo> queryAll() {
		return getAll();
	}

	public synchronized AoeServiceInfo getFirst() {
		List<AoeServiceInfo> all = getAll();
		return all.isEmpty() ? null : all.get(0);
	}

	public synchronized AoeServiceInfo findByAppId(String appId) {
		List<AoeServiceInfo> list = query("appid = ?", new String[]{appId});
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized AoeServiceInfo findService(String appId) {
		return findByAppId(appId);
	}

	public synchronized AoeServiceInfo findByPkgName(String pkgName) {
		List<AoeServiceInfo> list = query("pkg_name = ?", new String[]{pkgName});
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized int deleteByPkgName(String pkgName) {
		return helper.getWritableDatabase().delete("versions", "pkg_name = ?", new String[]{pkgName});
	}

	private List<AoeServiceInfo> query(String where, String[] args) {
		List<AoeServiceInfo> list = new ArrayList<AoeServiceInfo>();
		Cursor c = helper.getReadableDatabase().query("versions", null, where, args, null, null,
				"version DESC, add_time ASC");
		try {
			while (c.moveToNext()) {
				list.add(new AoeServiceInfo(c.getString(c.getColumnIndex("version")),
						c.getString(c.getColumnIndex("pkg_name")), c.getString(c.getColumnIndex("appid")),
						c.getString(c.getColumnIndex("add_time")), c.getString(c.getColumnIndex("service_name"))));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
