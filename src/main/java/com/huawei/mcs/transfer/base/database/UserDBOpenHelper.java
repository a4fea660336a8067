/*
 * Keeps one SQLite database per user, holding the tables named in its XML schema string. The
 * constructor names the file from the user id and fixes the integer schema version at 9.
 * SQLiteOpenHelper later calls onCreate or onUpgrade when the database is first opened. Both
 * callbacks use the same XML: onCreate hands it to the shared UpgradeDbUtil to build the tables,
 * while onUpgrade first runs version-gated SQL for databases older than 3 and then passes the XML
 * and its "1.4" label to UpgradeDbUtil. A helper must be constructed before either callback runs,
 * since both read the static util that the constructor stores.
 */
package com.huawei.mcs.transfer.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.mcs.transfer.base.database.info.HiCloudSdkFolderPresetInfo;
import com.huawei.mcs.transfer.base.database.info.HiCloudSdkTransListCustInfo;
import com.huawei.mcs.transfer.base.database.info.HiCloudSdkUploadTaskInfo;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Two version values coexist in this class: the integer 9 given to SQLiteOpenHelper decides
 * whether onUpgrade runs at all, while the VERSION string only travels inside the XML and into
 * upgradeTableFromXml.
 */
@NBSInstrumented
public class UserDBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "UserDBOpenHelper";

    /**
     * Spliced into the XML's version attribute and passed again to upgradeTableFromXml; it is
     * independent of the integer version 9, so raising one does not move the other.
     */
    private static final String VERSION = "1.4";

    /**
     * Static, so all instances share whatever the most recent constructor stored; onCreate and
     * onUpgrade dereference it without a null check, which holds because every constructor path
     * assigns it before the database can be opened.
     */
    private static UpgradeDbUtil mUpgradeDbutil = null;

    /**
     * Schema of every table of a new database: each table element lists fields with a SQLite type
     * and an obligatory attribute carrying the column constraint text, for example PRIMARY KEY
     * AUTOINCREMENT on each _id and NOT NULL DEFAULT XX on dbVer.desc. HiCloudSdkUploadMultiTask
     * repeats the HiCloudSdkUploadTask columns and adds region and partNumber before seqNo. The
     * same string is used by onCreate for new files and by upgradeTableFromXml for existing ones,
     * so an edit here affects both paths.
     */
    private static String newDataBaseXml = "<?xml version='1.0' encoding='utf-8'?> "
            + " <database version='" + VERSION + "' name='sdk' dataPath='db'> "
            + "    <table name='dbVer'> " + "        <field name='_ID' type='INTEGER' "
            + "obligatory='PRIMARY KEY AUTOINCREMENT' /> <field name='dbVer' type='TEXT' obligatory='' />"
            + " <field name='desc' type='TEXT' obligatory=' NOT NULL DEFAULT XX' />" + "    </table> "
            + "    <table name='HiCloudSdkFileCache'> " + "        <field name='_id' type='INTEGER' "
            + "obligatory=' PRIMARY KEY AUTOINCREMENT' /> " + "        <field name='contentID' type='TEXT' obligatory='' /> "
            + "        <field name='parentCatalogID' type='TEXT' obligatory='' /> " + "        <field name='contentName' type='TEXT'"
            + " obligatory='' /> " + "        <field name='contentSort' type='TEXT' obligatory='' /> "
            + "        <field name='contentSize' type='INTEGER' obligatory='' /> " + "        <field name='contentType' type='INTEGER'"
            + " obligatory='' /> " + "        <field name='thumbnailURL' type='TEXT' obligatory='' /> "
            + "        <field name='updateTime' type='TEXT' obligatory='' /> " + "        <field name='uploadTime' type='TEXT' obligatory='' /> "
            + "        <field name='digest' type='TEXT' obligatory='' /> " + "        <field name='fileEtag' type='TEXT' obligatory='' /> "
            + "        <field name='fileVersion' type='TEXT' obligatory='' /> " + "        <field name='remoteFullpath' type='TEXT' obligatory='' /> "
            + "        <field name='Reserver1' type='TEXT' obligatory='' /> " + "        <field name='Reserver2' type='TEXT' obligatory='' /> "
            + "        <field name='Reserver3' type='TEXT' obligatory='' /> " + "        <field name='Reserver4' type='TEXT' obligatory='' /> "
            + "        <field name='Reserver5' type='TEXT' obligatory='' />" + "        <field name='Reserver6' type='TEXT' obligatory='' />"
            + "        <field name='Reserver7' type='TEXT' obligatory='' /> " + "        <field name='Reserver8' type='TEXT' obligatory='' /> "
            + "        <field name='Reserver9' type='TEXT' obligatory='' />"
            + "        <field name='uploadFullPathName' type='TEXT' obligatory='' />" + "    </table> "
            + "    <table name='HiCloudSdkFolderCache'> " + "        <field name='_id' type='INTEGER' "
            + "obligatory=' PRIMARY KEY AUTOINCREMENT' />" + "        <field name='catalogID' type='TEXT' obligatory='' /> "
            + "        <field name='parentCatalogID' type='TEXT' obligatory='' /> "
            + "        <field name='sysFlag' type='INTEGER' obligatory='' /> " + "        <field name='catalogName' type='TEXT' obligatory='' />"
            + "        <field name='catalogSort' type='TEXT' obligatory='' /> "
            + "        <field name='catalogType' type='INTEGER' obligatory='' />" + "        <field name='createTime' type='TEXT' obligatory='' />"
            + "        <field name='updateTime' type='TEXT' obligatory='' />"
            + "        <field name='catalogLevel' type='INTEGER' obligatory='' />" + "        <field name='dirEtag' type='TEXT' obligatory='' />"
            + "        <field name='syncToken' type='TEXT' obligatory='' />" + "        <field name='localUpdateTime' type='TEXT' obligatory='' />"
            + "        <field name='dirEtagOld' type='TEXT' obligatory='' />" + "        <field name='remoteFullpath' type='TEXT' obligatory='' />"
            + "    </table> " + "    <table name='HiCloudSdkUploadTask'> "
            + "        <field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /> "
            + "        <field name='type' type='INTEGER' obligatory='' /> " + "        <field name='remotePath' type='TEXT' obligatory='' /> "
            + "        <field name='remoteUrl' type='TEXT' obligatory='' /> " + "        <field name='localPath' type='TEXT' obligatory='' />"
            + "        <field name='contentID' type='TEXT' obligatory='' /> "
            + "        <field name='parentCatalogID' type='TEXT' obligatory='' /> " + "        <field name='taskID' type='TEXT' obligatory='' /> "
            + "        <field name='cid' type='TEXT' obligatory='' /> " + "        <field name='contentName' type='TEXT' obligatory='' /> "
            + "        <field name='contentSuffix' type='TEXT' obligatory='' /> " + "        <field name='size' type='INTEGER' obligatory='' /> "
            + "        <field name='etag' type='TEXT' obligatory='' /> " + "        <field name='fileVersion' type='TEXT' obligatory='' /> "
            + "        <field name='digest' type='TEXT' obligatory='' /> " + "        <field name='createTime' type='TEXT' obligatory='' />"
            + "        <field name='clearTime' type='TEXT' obligatory='' /> " + "        <field name='group_id' type='TEXT' obligatory='' />"
            + "        <field name='group_path' type='TEXT' obligatory='' /> " + "        <field name='state' type='INTEGER' obligatory='' />"
            + "        <field name='seqNo' type='TEXT' obligatory='' />" + "    </table> "
            + "    <table name='HiCloudSdkUploadMultiTask'> "
            + "        <field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /> "
            + "        <field name='type' type='INTEGER' obligatory='' /> " + "        <field name='remotePath' type='TEXT' obligatory='' /> "
            + "        <field name='remoteUrl' type='TEXT' obligatory='' /> " + "        <field name='localPath' type='TEXT' obligatory='' />"
            + "        <field name='contentID' type='TEXT' obligatory='' /> "
            + "        <field name='parentCatalogID' type='TEXT' obligatory='' /> " + "        <field name='taskID' type='TEXT' obligatory='' /> "
            + "        <field name='cid' type='TEXT' obligatory='' /> " + "        <field name='contentName' type='TEXT' obligatory='' /> "
            + "        <field name='contentSuffix' type='TEXT' obligatory='' /> " + "        <field name='size' type='INTEGER' obligatory='' /> "
            + "        <field name='etag' type='TEXT' obligatory='' /> " + "        <field name='fileVersion' type='TEXT' obligatory='' /> "
            + "        <field name='digest' type='TEXT' obligatory='' /> " + "        <field name='createTime' type='TEXT' obligatory='' />"
            + "        <field name='clearTime' type='TEXT' obligatory='' /> " + "        <field name='group_id' type='TEXT' obligatory='' />"
            + "        <field name='group_path' type='TEXT' obligatory='' /> " + "        <field name='state' type='INTEGER' obligatory='' />"
            + "        <field name='region' type='TEXT' obligatory='' /> " + "        <field name='partNumber' type='TEXT' obligatory='' />"
            + "        <field name='seqNo' type='TEXT' obligatory='' />" + "    </table> "
            + "    <table name='HiCloudSdkTransList'> "
            + "        <field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /> "
            + "        <field name='type' type='INTEGER' obligatory='' /> " + "        <field name='remotePath' type='TEXT' obligatory='' /> "
            + "        <field name='remoteUrl' type='TEXT' obligatory='' /> " + "        <field name='localPath' type='TEXT' obligatory='' />"
            + "        <field name='contentID' type='TEXT' obligatory='' /> "
            + "        <field name='parentCatalogID' type='TEXT' obligatory='' /> " + "        <field name='taskID' type='TEXT' obligatory='' /> "
            + "        <field name='contentName' type='TEXT' obligatory='' /> "
            + "        <field name='contentSuffix' type='TEXT' obligatory='' /> " + "        <field name='size' type='INTEGER' obligatory='' /> "
            + "        <field name='etag' type='TEXT' obligatory='' /> " + "        <field name='fileVersion' type='TEXT' obligatory='' /> "
            + "        <field name='digest' type='TEXT' obligatory='' /> " + "        <field name='createTime' type='TEXT' obligatory='' />"
            + "        <field name='clearTime' type='TEXT' obligatory='' /> " + "        <field name='state' type='INTEGER' obligatory='' /> "
            + "        <field name='URLExpireTime' type='TEXT' obligatory='' /> " + "        <field name='transID' type='TEXT' obligatory='' /> "
            + "        <field name='batchID' type='TEXT' obligatory='' /> " + "        <field name='transSize' type='INTEGER' obligatory='' />"
            + "        <field name='pauseTime' type='TEXT' obligatory='' /> "
            + "        <field name='resumeTime' type='TEXT' obligatory='' />" + "        <field name='finishTime' type='TEXT' obligatory='' />"
            + "        <field name='queneOrder' type='INTEGER' obligatory='' />" + "        <field name='mode' type='INTEGER' obligatory='' /> "
            + "        <field name='param' type='TEXT' obligatory='' /> " + "        <field name='localThumbPath' type='TEXT' obligatory='' />"
            + "        <field name='fullPathInID' type='TEXT' obligatory='' /> "
            + "        <field name='shareParentID' type='TEXT' obligatory='' /> " + "        <field name='Reserver1' type='TEXT' obligatory='' />"
            + "        <field name='Reserver2' type='TEXT' obligatory='' /> " + "        <field name='Reserver3' type='TEXT' obligatory='' />"
            + "        <field name='Reserver4' type='TEXT' obligatory='' /> " + "        <field name='Reserver5' type='TEXT' obligatory='' />"
            + "        <field name='Reserver6' type='TEXT' obligatory='' /> " + "        <field name='Reserver7' type='TEXT' obligatory='' /> "
            + "        <field name='Reserver8' type='TEXT' obligatory='' /> " + "        <field name='Reserver9' type='TEXT' obligatory='' />"
            + "        <field name='uploadFullPathName' type='TEXT' obligatory='' />"
            + "        <field name='seqNo' type='TEXT' obligatory='' />" + "    </table> "
            + "    <table name='HiCloudSdkTransListCust'> "
            + "        <field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /> "
            + "        <field name='TransID' type='TEXT' obligatory='' /> "
            + "        <field name='BatchID' type='TEXT' obligatory='' /> "
            + "        <field name='Type' type='INTEGER' obligatory='' /> "
            + "        <field name='Mode' type='INTEGER' obligatory='' /> "
            + "        <field name='ContentID' type='TEXT' obligatory='' /> "
            + "        <field name='ContentName' type='TEXT' obligatory='' /> " + "        <field name='ContentType' type='TEXT' obligatory='' />"
            + "        <field name='Space' type='TEXT' obligatory='' /> " + "        <field name='autoFlag' type='INTEGER' obligatory='' />"
            + "        <field name='extInfo' type='TEXT' obligatory='' /> " + "        <field name='Reserver1' type='TEXT' obligatory='' /> "
            + "        <field name='Reserver2' type='TEXT' obligatory='' /> " + "        <field name='Reserver3' type='TEXT' obligatory='' />"
            + "        <field name='Reserver4' type='TEXT' obligatory='' /> " + "        <field name='Reserver5' type='TEXT' obligatory='' />"
            + "        <field name='Reserver6' type='TEXT' obligatory='' /> " + "        <field name='Reserver7' type='TEXT' obligatory='' />"
            + "        <field name='Reserver8' type='TEXT' obligatory='' /> " + "        <field name='Reserver9' type='TEXT' obligatory='' />"
            + "    </table> " + "    <table name='ContactSyncTable'> "
            + "        <field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /> "
            + "        <field name='localcid' type='TEXT' obligatory='' /> " + "        <field name='servercid' type='TEXT' obligatory='' />"
            + "        <field name='phonenumber' type='TEXT' obligatory='' />" + "    </table> "
            + "    <table name='HiCloudSdkFolderPreset'> "
            + "        <field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /> "
            + "        <field name='PresetID' type='TEXT' obligatory='' /> " + "        <field name='CatalogID' type='TEXT' obligatory='' /> "
            + "        <field name='ParentCatalogID' type='TEXT' obligatory='' /> "
            + "        <field name='SysFlag' type='INTEGER' obligatory='' /> "
            + "        <field name='CatalogName' type='TEXT' obligatory='' /> " + "        <field name='CatalogType' type='INTEGER' obligatory='' />"
            + "        <field name='CatalogLevel' type='INTEGER' obligatory='' />" + "    </table> " + "</database>";

    /**
     * 构造函数
     *
     * @param context 用户上下文
     * @param userID  用户ID
     */
    public UserDBOpenHelper(Context context, String userID) {
        // Each user gets a separate file, e.g. userID "42" opens sdkUser_42.db at version 9; a
        // null userID concatenates to sdkUser_null.db by Java string rules.
        this(context, "sdkUser_" + userID + ".db", null, 9);

        mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
    }

    /**
     * 构造函数
     */
    public UserDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // SQLiteOpenHelper does not open the file here; onCreate or onUpgrade run later on the
        // first getWritableDatabase or getReadableDatabase call, which is why storing the util on
        // the next line is early enough.
        super(context, name, factory, version);

        // Both callbacks rely on this assignment, and every public constructor path passes through
        // here.
        mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
    }

    /**
     * 用户配置数据库表的预留入口，当前为空实现
     *
     * @param db 数据库对象
     */
    private void createUserConfigDb(SQLiteDatabase db) {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the file has no stored version yet, runs it inside
        // a transaction, and records version 9 once it returns.
        Logger.i(TAG, "Start onCreate!");

        // Exceptions from the XML build are logged and not rethrown, so the open still completes
        // and version 9 is recorded even if table creation stopped partway; that file will not be
        // handed to onCreate again on later opens.
        try {
            mUpgradeDbutil.createTableFromXml(newDataBaseXml, db);
        } catch (Exception e) {
            Logger.e(TAG, "Create table encounter Exception : ", e);
        }
        // Called after the XML step whether it succeeded or threw; the method body is empty.
        createUserConfigDb(db);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called when the stored version is below 9. Unlike onCreate, nothing here catches
        // exceptions, so a failing statement propagates out of the open and SQLiteOpenHelper rolls
        // back its transaction, leaving the old version stored for the next attempt.
        Logger.i(TAG, "Start onUpgrade!");

        // The checks are separate ifs rather than else-ifs, so steps accumulate. From version 1
        // all three gated groups run in order, from 2 only the second group, and from 3 through 8
        // only the final XML upgrade.
        if (oldVersion < 2) {
            // The statement text comes from HiCloudSdkTransListCustInfo and is applied only to
            // databases created before version 2.
            String upgrade_table_transList_cust = HiCloudSdkTransListCustInfo.UPDATE_TABLE_STR.toString();
            // db is declared SQLiteDatabase, so any non-null db takes the else branch and the
            // statement runs through NBSSQLiteInstrumentation.execSQL. The same pattern repeats
            // for each statement below.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(upgrade_table_transList_cust);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, upgrade_table_transList_cust);
            }
        }

        if (oldVersion < 3) {
            // Adds HiCloudSdkFolderPreset to databases older than 3; new databases get that table
            // from the XML in onCreate instead, so this path never runs for them.
            String create_table_folderpreset = HiCloudSdkFolderPresetInfo.CREATE_TABLE_STR.toString();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(create_table_folderpreset);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, create_table_folderpreset);
            }

            // The first of two HiCloudSdkUploadTask statements, run after the folder preset table
            // is created and before the second one.
            String upgrade_table_upload_task = HiCloudSdkUploadTaskInfo.UPDATE_TABLE_STR.toString();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(upgrade_table_upload_task);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, upgrade_table_upload_task);
            }

            // The second HiCloudSdkUploadTask statement, which always runs after the first within
            // the same version-3 step.
            String upgrade_table_upload_task2 = HiCloudSdkUploadTaskInfo.UPDATE_TABLE_STR2.toString();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(upgrade_table_upload_task2);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, upgrade_table_upload_task2);
            }
        }

        // Runs on every upgrade regardless of oldVersion, after the gated statements have patched
        // older files. It uses the same XML as onCreate together with the VERSION label. An
        // exception here propagates like the gated statements do.
        mUpgradeDbutil.upgradeTableFromXml(newDataBaseXml, db, VERSION);
    }

}
