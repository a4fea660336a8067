/*
 * Creates and upgrades an SQLite schema described by XML text. A fresh database gets every parsed
 * table through createTableFromXml and addTable. An existing one goes through upgradeTableFromXml,
 * which reads the stored version and schema text from the first dbVer row, or uses the built-in
 * version-1.0 schema when that row or table is missing. It then diffs old against new in
 * compareDbInfo and applies only additions. Either path then writes the new version and schema
 * text to dbVer, so the next upgrade diffs against what was last applied; every statement runs
 * through an instrumentation helper wrapping SQLiteDatabase.
 */
package com.huawei.mcs.transfer.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mcs.transfer.base.database.DatabaseInfo.Database;
import com.huawei.mcs.transfer.base.database.DatabaseInfo.Database.Field;
import com.huawei.mcs.transfer.base.database.DatabaseInfo.Database.Table;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holder for the schema helpers; the Context passed to the first getInstance call is
 * kept in a static field and reused by upgradeTableFromXml.
 */
@NBSInstrumented
public class UpgradeDbUtil
{
    /**
     * Version assumed for a database with no readable dbVer row; it is paired with the schema text
     * below as the old side of the diff.
     */
    private static final String UPDATE_BEFORE_OLD_VERSION = "1.0";
    /**
     * Schema of that baseline in the database/table/field form the parser reads: each field's
     * name, type and obligatory text are concatenated into a column definition, so obligatory
     * carries constraints such as the primary-key clause on _id.
     */
    private static final String UPDATE_BEFORE_OLD_DATABASE_XML = "<?xml version='1.0' encoding='utf-8'?><database version='1.0' name='sdk' dataPath='db'><table name='HiCloudSdkFileCache'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSort' type='TEXT' obligatory='' /><field name='contentSize' type='INTEGER' obligatory='' /><field name='contentType' type='INTEGER' obligatory='' /><field name='thumbnailURL' type='TEXT' obligatory='' /><field name='updateTime' type='TEXT' obligatory='' /><field name='uploadTime' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='fileEtag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='remoteFullpath' type='TEXT' obligatory='' /></table><table name='HiCloudSdkFolderCache'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='catalogID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='sysFlag' type='INTEGER' obligatory='' /><field name='catalogName' type='TEXT' obligatory='' /><field name='catalogSort' type='TEXT' obligatory='' /><field name='catalogType' type='INTEGER' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='updateTime' type='TEXT' obligatory='' /><field name='catalogLevel' type='INTEGER' obligatory='' /><field name='dirEtag' type='TEXT' obligatory='' /><field name='syncToken' type='TEXT' obligatory='' /><field name='localUpdateTime' type='TEXT' obligatory='' /><field name='dirEtagOld' type='TEXT' obligatory='' /><field name='remoteFullpath' type='TEXT' obligatory='' /></table><table name='HiCloudSdkUploadTask'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='type' type='INTEGER' obligatory='' /><field name='remotePath' type='TEXT' obligatory='' /><field name='remoteUrl' type='TEXT' obligatory='' /><field name='localPath' type='TEXT' obligatory='' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='taskID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSuffix' type='TEXT' obligatory='' /><field name='size' type='INTEGER' obligatory='' /><field name='etag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='clearTime' type='TEXT' obligatory='' /><field name='state' type='INTEGER' obligatory='' /></table><table name='HiCloudSdkTransList'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='type' type='INTEGER' obligatory='' /><field name='remotePath' type='TEXT' obligatory='' /><field name='remoteUrl' type='TEXT' obligatory='' /><field name='localPath' type='TEXT' obligatory='' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='taskID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSuffix' type='TEXT' obligatory='' /><field name='size' type='INTEGER' obligatory='' /><field name='etag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='clearTime' type='TEXT' obligatory='' /><field name='state' type='INTEGER' obligatory='' /><field name='URLExpireTime' type='TEXT' obligatory='' /><field name='transID' type='TEXT' obligatory='' /><field name='batchID' type='TEXT' obligatory='' /><field name='transSize' type='INTEGER' obligatory='' /><field name='pauseTime' type='TEXT' obligatory='' /><field name='resumeTime' type='TEXT' obligatory='' /><field name='finishTime' type='TEXT' obligatory='' /><field name='queneOrder' type='INTEGER' obligatory='' /><field name='mode' type='INTEGER' obligatory='' /><field name='param' type='TEXT' obligatory='' /><field name='localThumbPath' type='TEXT' obligatory='' /><field name='fullPathInID' type='TEXT' obligatory='' /><field name='shareParentID' type='TEXT' obligatory='' /></table><table name='HiCloudSdkTransListCust'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='TransID' type='TEXT' obligatory='' /><field name='BatchID' type='TEXT' obligatory='' /><field name='Type' type='INTEGER' obligatory='' /><field name='Mode' type='INTEGER' obligatory='' /><field name='ContentID' type='TEXT' obligatory='' /><field name='ContentName' type='TEXT' obligatory='' /><field name='ContentType' type='TEXT' obligatory='' /><field name='Space' type='TEXT' obligatory='' /><field name='autoFlag' type='INTEGER' obligatory='' /><field name='extInfo' type='TEXT' obligatory='' /></table><table name='ContactSyncTable'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='localcid' type='TEXT' obligatory='' /><field name='servercid' type='TEXT' obligatory='' /><field name='phonenumber' type='TEXT' obligatory='' /></table><table name='HiCloudSdkFolderPreset'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='PresetID' type='TEXT' obligatory='' /><field name='CatalogID' type='TEXT' obligatory='' /><field name='ParentCatalogID' type='TEXT' obligatory='' /><field name='SysFlag' type='INTEGER' obligatory='' /><field name='CatalogName' type='TEXT' obligatory='' /><field name='CatalogType' type='INTEGER' obligatory='' /><field name='CatalogLevel' type='INTEGER' obligatory='' /></table></database>";
    private static final String TAG = "UpgradeDbUtil";
    
    /**
     * Created lazily under the class lock and never reset.
     */
    private static UpgradeDbUtil instance = null;
    
    /**
     * Set only when the instance is first created; later calls with another Context leave it
     * unchanged.
     */
    private static Context mContext;
    
    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized UpgradeDbUtil getInstance(Context context)
    {
        if (null == instance)
        {
            instance = new UpgradeDbUtil();
            mContext = context;
        }
        return instance;
    }
    
    public boolean inserDefaultValue(String xmlFileName, SQLiteDatabase db)
    {
        return true;
    }
    
    /**
     * Issues one CREATE TABLE per parsed table, then records the version and schema text in dbVer.
     * Each field becomes "name type obligatory", joined by ", " with ");" after the last. For
     * example, _id INTEGER ' PRIMARY KEY AUTOINCREMENT' and digest TEXT '' give CREATE TABLE T (
     * _id INTEGER  PRIMARY KEY AUTOINCREMENT, digest TEXT );. Without IF NOT EXISTS, an existing
     * table makes the statement throw, leaving earlier tables created and skipping the dbVer
     * insert.
     */
    public void addTable(Database database, SQLiteDatabase db, String xmlFileName)
    {
        Logger.i(TAG, "Create table begin time ： " + System.currentTimeMillis());
        List<Table> listTable = database.getListTable();
        
        String createTableTag = "CREATE TABLE ";
        
        for (Table table : listTable)
        {
            StringBuffer sql = new StringBuffer();
            sql.append(createTableTag);
            sql.append(table.getName());
            sql.append(" ( ");
            
            List<Field> filedList = table.getListFiled();
            int filedSize = filedList.size();
            for (int i = 0; i < filedSize; i++)
            {
                Field filed = filedList.get(i);
                sql.append(filed.getName());
                sql.append(" ");
                sql.append(filed.getType());
                sql.append(" ");
                sql.append(filed.getObligatory());
                if (i != (filedSize - 1))
                {
                    sql.append(", ");
                }
                else
                {
                    sql.append(");");
                }
            }
            
            Logger.d(TAG, "Create table sql is : " + sql.toString());
            String sqlexec=sql.toString();
            if (db instanceof SQLiteDatabase) {
                // A SQLException here propagates out of addTable; createTableFromXml catches it
                // and reports false.
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sqlexec);
            } else {
                db.execSQL(sqlexec);
            }
        }
        
        // 插入数据库版本的描述信息
        insertGlobalInfo(database, xmlFileName, db);
        Logger.i(TAG, "Create table end time :" + System.currentTimeMillis());
    }
    
    /**
     * Returns true only if parsing, every CREATE TABLE and the dbVer insert finish without an
     * exception. The value in xmlFileName is handed to parseXmlString and is also stored as the
     * desc of the dbVer row, so a later upgrade parses that stored text as the old schema.
     */
    public boolean createTableFromXml(String xmlFileName, SQLiteDatabase database)
    {
        boolean result = false;
        
        try
        {
            Database database2 = new XmlParser().parseXmlString(
                    Database.class,
                    xmlFileName);
            addTable(database2, database, xmlFileName);
            result = true;
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Create table failed, with fileName = " + xmlFileName, e);
        }
        
        return result;
        
    }
    
    /**
     * Returns true both when no upgrade is needed and when one succeeds. Trace: the stored row has
     * dbVer '1.0' and oldVersion is '2.0', so the strings differ. The old schema is parsed from
     * the stored desc and the new one from xmlFileName, the differences are applied, and the row
     * is rewritten with the new schema's version and text. If oldVersion equals the stored
     * version, nothing runs. Statements that ran before an exception are not rolled back here.
     */
    public boolean upgradeTableFromXml(String xmlFileName, SQLiteDatabase database,
            String oldVersion)
    {
        String oldDBVer = UPDATE_BEFORE_OLD_VERSION;
        String oldDBxmlStr = UPDATE_BEFORE_OLD_DATABASE_XML;
        boolean result = true;
        // Null means the dbVer table is missing or empty, so the 1.0 defaults set above stay in
        // use.
        GlobalDBVerInfo oldGlobalDbVerInfo = UpgradeDbUtil.getInstance(mContext)
                .queryGlobalInfo(database);
        if (oldGlobalDbVerInfo != null)
        {
            oldDBVer = oldGlobalDbVerInfo.getGlobalDBVer();
            oldDBxmlStr = oldGlobalDbVerInfo.getDesc();
        }
        
        // compareVersion is plain String.equals, so '1.0' and '1.00' count as different and
        // trigger a diff; a null oldVersion throws a NullPointerException before the try is
        // reached.
        if (!compareVersion(oldVersion, oldDBVer))
        {
            try
            {
                Logger.i(TAG, "Need to upgrade table, parseXmlString from assets begin time : ");
                Database newDatabase = new XmlParser().parseXmlString(Database.class, xmlFileName);
                Logger.i(TAG, "ParseXmlString from assets end time : "
                        + System.currentTimeMillis());
                
                Logger.i(TAG, "Start db version compare:" + System.currentTimeMillis());
                
                // The old side comes from the stored desc or, when there is no row, from the 1.0
                // baseline text.
                Database oldDatabase = new XmlParser().parseXmlString(
                        Database.class,
                        oldDBxmlStr);
                // Runs the schema changes before touching dbVer, so a failed diff leaves the
                // recorded version unchanged and the next call compares against it again.
                compareDbInfo(oldDatabase, newDatabase, database);
                Logger.i(TAG, "ParseXmlString from assets end time : "
                        + System.currentTimeMillis());
                
                // An existing row is updated by its _ID instead of adding a second one, because
                // queryGlobalInfo reads only the first row.
                if (oldGlobalDbVerInfo != null)
                {
                    oldGlobalDbVerInfo.setGlobalDBVer(newDatabase.getVersion());
                    oldGlobalDbVerInfo.setDesc(xmlFileName);
                    updateGlobalInfo(oldGlobalDbVerInfo, database);
                }
                else
                {
                    // When no row existed, a new one is inserted, but only if xmlFileName is
                    // non-empty.
                    insertGlobalInfo(newDatabase, xmlFileName, database);
                }
            }
            catch (Exception e)
            {
                result = false;
                Logger.e(TAG,
                        "Upgrade table failded with oldGlobalDbVerInfo != null, fileName = " + xmlFileName
                                + "and version = " + oldVersion, e);
            }
        }
        
        return result;
    }
    
    /**
     * Diffs by name only. Tables in newDb but not oldDb are created whole; for tables in both,
     * fields whose names are absent from the old table become ADD COLUMN statements. Nothing is
     * dropped, renamed or retyped, and names compare case-sensitively. Example: old T(a,b), new
     * T(a,b,c) plus U(x) gives addTable=[U] and changTable=[T with c], so CREATE TABLE U runs,
     * then ALTER TABLE T ADD COLUMN c.
     */
    public void compareDbInfo(Database oldDb, Database newDb, SQLiteDatabase db)
    {
        Logger.i(TAG, "CompareDbInfo start time : " + System.currentTimeMillis());
        
        List<Table> addTable = new ArrayList<Table>();
        List<Table> changTable = new ArrayList<Table>();
        
        for (Table newTable : newDb.getListTable())
        {
            boolean tableExist = false;
            for (Table oldTable : oldDb.getListTable())
            {
                if (newTable.getName().equals(oldTable.getName()))
                {
                    // Holds only the fields new to this table, so addColumn never re-adds columns
                    // that already exist.
                    Table changeTableTmp = new Table();
                    
                    tableExist = true;
                    changeTableTmp.setName(newTable.getName());
                    
                    List<Field> changeTableFiledList = new ArrayList<Field>();
                    for (Field newField : newTable.getListFiled())
                    {
                        boolean filedExist = false;
                        for (Field oldField : oldTable.getListFiled())
                        {
                            if (oldField.getName().equals(newField.getName()))
                            {
                                filedExist = true;
                            }
                        }
                        
                        if (!filedExist)
                        {
                            changeTableFiledList.add(newField);
                        }
                        
                    }
                    
                    if (changeTableFiledList.size() > 0)
                    {
                        changeTableTmp.setListFiled(changeTableFiledList);
                        changTable.add(changeTableTmp);
                    }
                }
            }
            
            // Set only after scanning every old table, so a new table whose name matches any old
            // one is never created again.
            if (!tableExist)
            {
                addTable.add(newTable);
            }
        }
        
        Logger.i(TAG, "CompareDbInfo end time : " + System.currentTimeMillis());
        
        // New tables are created before any columns are added.
        if (addTable.size() > 0)
        {
            addTableStructure(addTable, db);
        }
        
        if (changTable.size() > 0)
        {
            addColumn(changTable, db);
        }
    }
    
    /**
     * Plain String.equals on the two version strings; a null newVersion throws.
     */
    private boolean compareVersion(String newVersion, String oldVersion)
    {
        return newVersion.equals(oldVersion);
    }
    
    /**
     * One ALTER TABLE ... ADD COLUMN per field, because SQLite adds a single column per statement.
     * SQLite also refuses PRIMARY KEY or UNIQUE on an added column, so such obligatory text makes
     * the statement throw and stops the remaining fields.
     */
    private void addColumn(List<Table> changTable, SQLiteDatabase database)
    {
        Logger.i(TAG, "AddColumn start time ： " + System.currentTimeMillis());
        
        for (Table table : changTable)
        {
            for (Field filed : table.getListFiled())
            {
                StringBuffer sql = new StringBuffer();
                sql.append("ALTER TABLE ");
                sql.append(table.getName());
                sql.append(" ADD COLUMN ");
                sql.append(filed.getName());
                sql.append(" ");
                sql.append(filed.getType());
                sql.append(" ");
                sql.append(filed.getObligatory());
                Logger.d(TAG, " addColumn sql is :" + sql.toString());
                String sqlexec=sql.toString();
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)database,sqlexec);
                } else {
                    database.execSQL(sqlexec);
                }
            }
        }
        
        Logger.i(TAG, "AddColumn end time ： " + System.currentTimeMillis());
    }
    
    /**
     * Builds the same CREATE TABLE text as addTable but does not write dbVer, since
     * upgradeTableFromXml records the version itself after the diff.
     */
    private void addTableStructure(List<Table> tableServer, SQLiteDatabase database)
    {
        Logger.i(TAG, "AddTableStructure start time : " + System.currentTimeMillis());
        String createTableTag = "CREATE TABLE ";
        
        for (Table table : tableServer)
        {
            StringBuffer sql = new StringBuffer();
            sql.append(createTableTag);
            sql.append(table.getName());
            sql.append(" ( ");
            
            List<Field> filedList = table.getListFiled();
            int filedSize = filedList.size();
            for (int i = 0; i < filedSize; i++)
            {
                Field filed = filedList.get(i);
                sql.append(filed.getName());
                sql.append(" ");
                sql.append(filed.getType());
                sql.append(" ");
                sql.append(filed.getObligatory());
                if (i != (filedSize - 1))
                {
                    sql.append(", ");
                }
                else
                {
                    sql.append(");");
                }
            }
            Logger.d(TAG, "AddTableStructure sql is :" + sql.toString());
            String sqlexec=sql.toString();
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)database,sqlexec);
            } else {
                database.execSQL(sqlexec);
            }
        }
        
        Logger.i(TAG, "AddTableStructure end time : " + System.currentTimeMillis());
    }
    
    /**
     * Equality check on the two version strings; a null oldVersion throws.
     */
    public boolean compareDBVersion(String newVersion, String oldVersion)
    {
        return oldVersion.equals(newVersion);
    }
    
    /**
     * Reads the first row of dbVer; the query has no selection or order, so this is the first row
     * in SQLite's scan order. Returns null when the table is empty or when the query throws, which
     * is how a database without a dbVer table is reported.
     */
    public GlobalDBVerInfo queryGlobalInfo(SQLiteDatabase db)
    {
        GlobalDBVerInfo globalDBVerInfo = null;
        Cursor cursor = null;
        
        try
        {
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db,"dbVer", null, null, null, null,
                        null, null, null);
            } else {
                cursor = db.query("dbVer", null, null, null, null,
                        null, null, null);
            }

            // moveToFirst is false for an empty result, which leaves the null return value.
            if (cursor != null && cursor.moveToFirst())
            {
                globalDBVerInfo = parseCursorToGlobInfo(cursor);
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Query dbver encounter Exception, this table is not exits", e);
            return null;
        }
        return globalDBVerInfo;
    }
    
    /**
     * Writes dbVer and desc back to the row whose _ID came from queryGlobalInfo. SQLite matches
     * column names case-insensitively, so _ID also matches a column declared _id; the id is not in
     * the values, so it stays the same.
     */
    public void updateGlobalInfo(GlobalDBVerInfo _dbVerInfo, SQLiteDatabase database)
    {
        ContentValues values = setValues(_dbVerInfo);
        String whereClause = "_ID=?";
        
        String[] whereArgs = new String[] { String.valueOf(_dbVerInfo.getID()) };
        if (database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.update((SQLiteDatabase)database,"dbVer", values, whereClause, whereArgs);
        } else {
            database.update("dbVer", values, whereClause, whereArgs);
        }
    }
    
    /**
     * Skips the insert when xmlStr is null or empty, so no version is recorded in that case;
     * otherwise inserts one row.
     */
    private void insertGlobalInfo(Database database, String xmlStr, SQLiteDatabase db)
    {
        // 插入数据库版本的描述信息
        if (!StringUtil.isNullOrEmpty(xmlStr))
        {
            GlobalDBVerInfo globalDBVerInfo = new GlobalDBVerInfo();
            globalDBVerInfo.setGlobalDBVer(database.getVersion());
            globalDBVerInfo.setDesc(xmlStr);
            ContentValues values = setValues(globalDBVerInfo);
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase)db,"dbVer", null, values);
            } else {
                db.insert("dbVer", null, values);
            }
        }
    }
    
    /**
     * Maps only the version and description columns; without the id, inserts get whatever id the
     * table assigns and updates keep the row's existing id.
     */
    private ContentValues setValues(GlobalDBVerInfo globalDBVerInfo)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("dbVer", globalDBVerInfo.getGlobalDBVer());
        contentValues.put("desc", globalDBVerInfo.getDesc());
        return contentValues;
    }
    
    /**
     * Reads the current row's columns by name and expects _ID, dbVer and desc to exist in the
     * dbVer table.
     */
    private GlobalDBVerInfo parseCursorToGlobInfo(Cursor cursor)
    {
        GlobalDBVerInfo globalDBVerInfo = new GlobalDBVerInfo();
        
        globalDBVerInfo.setID(cursor.getInt(cursor.getColumnIndex("_ID")));
        globalDBVerInfo.setGlobalDBVer(cursor.getString(cursor.getColumnIndex("dbVer")));
        globalDBVerInfo.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        return globalDBVerInfo;
    }
    
}
