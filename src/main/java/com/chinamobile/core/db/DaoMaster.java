/*
 * Holds the schema version and the list of table DAOs for one database, and builds sessions over
 * it. The constructor registers each DAO class with the base class, which keeps one DaoConfig per
 * class in daoConfigMap. newSession hands that map to DaoSession, which looks up every class in
 * it, so a DAO left out here makes the session constructor fail. The open helpers compare
 * SCHEMA_VERSION with the stored version. A new database gets every table through createAllTables,
 * and DevOpenHelper handles any version change by dropping and recreating every table, which loses
 * all stored rows.
 */
package com.chinamobile.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base class and to the open helpers; raising it makes an existing database
     * go through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Runs one CREATE per table in this fixed order; if one throws, the exception propagates
        // and the tables after it are not created.
        AIAlbumDao.createTable(db, ifNotExists);
        AIContentInfoDao.createTable(db, ifNotExists);
        AdvertInfosBeanDao.createTable(db, ifNotExists);
        BackUpAccountInfoDao.createTable(db, ifNotExists);
        BackUpAlbumInfoDao.createTable(db, ifNotExists);
        CommonAccountInfoDao.createTable(db, ifNotExists);
        ContentInfoDao.createTable(db, ifNotExists);
        DownloadFileUrlDao.createTable(db, ifNotExists);
        DownloadInfoBeanDao.createTable(db, ifNotExists);
        DynamicInfoDao.createTable(db, ifNotExists);
        ImageInfoDao.createTable(db, ifNotExists);
        InvitationMsgDao.createTable(db, ifNotExists);
        OrderByTypeDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        ServerFileMappingDao.createTable(db, ifNotExists);
        SimplifyContentInfoBeanDao.createTable(db, ifNotExists);
        UploadInfoBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper passes, a missing table is skipped instead of
        // raising an error.
        AIAlbumDao.dropTable(db, ifExists);
        AIContentInfoDao.dropTable(db, ifExists);
        AdvertInfosBeanDao.dropTable(db, ifExists);
        BackUpAccountInfoDao.dropTable(db, ifExists);
        BackUpAlbumInfoDao.dropTable(db, ifExists);
        CommonAccountInfoDao.dropTable(db, ifExists);
        ContentInfoDao.dropTable(db, ifExists);
        DownloadFileUrlDao.dropTable(db, ifExists);
        DownloadInfoBeanDao.dropTable(db, ifExists);
        DynamicInfoDao.dropTable(db, ifExists);
        ImageInfoDao.dropTable(db, ifExists);
        InvitationMsgDao.dropTable(db, ifExists);
        OrderByTypeDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        ServerFileMappingDao.dropTable(db, ifExists);
        SimplifyContentInfoBeanDao.dropTable(db, ifExists);
        UploadInfoBeanDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database first runs onCreate or onUpgrade when needed, so the
        // session sees the current schema.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The session gets the Session identity scope chosen by newSession().
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface, which the rest of this code
        // works with.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AIAlbumDao.class);
        registerDaoClass(AIContentInfoDao.class);
        registerDaoClass(AdvertInfosBeanDao.class);
        registerDaoClass(BackUpAccountInfoDao.class);
        registerDaoClass(BackUpAlbumInfoDao.class);
        registerDaoClass(CommonAccountInfoDao.class);
        registerDaoClass(ContentInfoDao.class);
        registerDaoClass(DownloadFileUrlDao.class);
        registerDaoClass(DownloadInfoBeanDao.class);
        registerDaoClass(DynamicInfoDao.class);
        registerDaoClass(ImageInfoDao.class);
        registerDaoClass(InvitationMsgDao.class);
        registerDaoClass(OrderByTypeDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ServerFileMappingDao.class);
        registerDaoClass(SimplifyContentInfoBeanDao.class);
        registerDaoClass(UploadInfoBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, for example IdentityScopeType.None to get a fresh object
        // on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Leaves onUpgrade to subclasses, so a subclass can migrate data instead of discarding it.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because on a fresh database no table should exist yet.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate, because onCreate creates without IF NOT EXISTS
            // and would fail on any table still present.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
