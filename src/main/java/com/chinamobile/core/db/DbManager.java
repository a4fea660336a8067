/*
 * Keeps one lazily created DbManager and a static greenDAO DaoSession over the database named by
 * DEFAULT_NAME. initDB must run before any DAO is asked for. getDaoSession checks for this and
 * throws, while the typed getters read the field directly and return that session's DAO.
 */
package com.chinamobile.core.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DbManager {
    private static final String DEFAULT_NAME = "fasdk-db";
    /**
     * Both fields are volatile, so other threads see the instance built by the double-checked
     * locking in getInstance and the session replaced in initDB.
     */
    private static volatile DbManager ourInstance;
    private static volatile DaoSession daoSession;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (ourInstance == null) {
            synchronized (DbManager.class) {
                // The re-check inside the lock makes two threads that both saw null create only
                // one instance.
                if (ourInstance == null) {
                    ourInstance = new DbManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Each call opens a writable database and builds a new session, which later getter calls
     * return. DAOs fetched earlier, such as those a DbLogic holds, stay with the older session.
     */
    public synchronized void initDB(Context context) {
        DatabaseOpenHelper helper = new DaoMaster.DevOpenHelper(context, DEFAULT_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public AIAlbumDao getAIAlbumDao() {
        return daoSession.getAIAlbumDao();
    }

    public AIContentInfoDao getAIContentInfoDao() {
        return daoSession.getAIContentInfoDao();
    }

    public AdvertInfosBeanDao getAdvertInfosBeanDao() {
        return daoSession.getAdvertInfosBeanDao();
    }

    public BackUpAccountInfoDao getBackUpAccountInfoDao() {
        return daoSession.getBackUpAccountInfoDao();
    }

    public BackUpAlbumInfoDao getBackUpAlbumInfoDao() {
        return daoSession.getBackUpAlbumInfoDao();
    }

    public ContentInfoDao getContentInfoDao() {
        return daoSession.getContentInfoDao();
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // Thrown when initDB has not run yet; the message tells the caller to call init first.
            throw new NullPointerException("你必须先调用INIT");
        }
        return daoSession;
    }

    public DownloadFileUrlDao getDownloadFileUrlDao() {
        return daoSession.getDownloadFileUrlDao();
    }

    public DynamicInfoDao getDynamicInfoDao() {
        return daoSession.getDynamicInfoDao();
    }

    public ImageInfoDao getImageInfoDao() {
        return daoSession.getImageInfoDao();
    }

    public InvitationMsgDao getInvitationMsgDao() {
        return daoSession.getInvitationMsgDao();
    }

    public OrderByTypeDao getOrderByTypeDao() { return daoSession.getOrderByTypeDao(); }

    public SearchHistoryDao getSearchHistoryDao() { return daoSession.getSearchHistoryDao(); }

    public ServerFileMappingDao getServerFileMappingDao() {
        return daoSession.getServerFileMappingDao();
    }
}
