/*
 * Keeps one process-wide greenDAO DaoMaster and DaoSession for the shelf database, built lazily
 * from the application context on first request. Callers can drop the session so that the next
 * request opens a fresh one.
 */
package com.obletec.miguread.shelf.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.obletec.mgprotocol.entity.DaoMaster;
import com.obletec.mgprotocol.entity.DaoSession;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 描述：GreenDao管理类
 */
public class DaoManager {
	private static final String TAG = "DaoManager";

	/**
	 * Static, so shared by every caller; closeConnection never resets it, so after a close the
	 * next session is opened on the same writable database.
	 */
	private static DaoMaster sDaoMaster;
	private static DaoSession sDaoSession;
	private static DaoMaster.DevOpenHelper sHelper;
	private static final String DB_NAME = "MGReadShelf";

	/**
	 * Holder class: the instance is created only when getInstance first touches it.
	 */
	private static class SingleInstance {
		private static volatile DaoManager INSTANCE = new DaoManager();
	}

	public static DaoManager getInstance() {
		return SingleInstance.INSTANCE;
	}

	/**
	 * 关闭连接，释放资源
	 */
	public void closeConnection() {
		closeHelper();
		closeDaoSession();
	}

	/**
	 * 关闭Session
	 */
	public void closeDaoSession() {
		if (null != sDaoSession) {
			sDaoSession.clear();
			sDaoSession = null;
		}
	}

	/**
	 * 关闭Helper
	 */
	public void closeHelper() {
		if (null != sHelper) {
			sHelper.close();
			sHelper = null;
		}
	}

	/**
	 * 获取DaoMaster
	 */
	public DaoMaster getDaoMaster() {
		if (null == sDaoMaster) {
			// 使用局部helper，数据库连接由DaoMaster持有
			SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(MgReadApplicationUtils.getApplication(), DB_NAME, null);
			sDaoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return sDaoMaster;
	}

	/**
	 * 获取DaoSession
	 */
	public DaoSession getDaoSession() {
		if (null == sDaoSession) {
			if (null == sDaoMaster) {
				sDaoMaster = getDaoMaster();
			}
			// A new session starts with an empty entity cache, so objects cached by a cleared
			// session are not reused.
			sDaoSession = sDaoMaster.newSession();
		}
		return sDaoSession;
	}

	/**
	 * 开启debug模式，输出SQL及参数
	 */
	public void setDebug() {
		// These are static flags, so SQL logging turns on for every QueryBuilder in the process
		// and stays on.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
	}

	private DaoManager() {
	}
}
