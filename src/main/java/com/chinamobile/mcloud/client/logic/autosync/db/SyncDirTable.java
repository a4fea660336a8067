/*
 * Keeps the syncdir table, where each row links a cloud catalog ID to a local folder, an on/off
 * flag, a sync token and a start time. Context-based public methods open the database through
 * BaseTable and read or change rows by catalog ID. The SQLiteDatabase-based methods work on a
 * handle the caller already holds: insertDefaultRecords seeds the rows, updateOldRecord rebuilds
 * the two fixed catalog rows, and updateCameraPath rewrites their local path for the device. All
 * reads turn rows into SyncDirInfo through cursorToSyncDirInfo, and all inserts build their values
 * through toContentValues.
 */
package com.chinamobile.mcloud.client.logic.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageFileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ModelAdaptationUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SyncDirTable extends BaseTable {

    private static final String TAG = SyncDirTable.class.getSimpleName();

    public static final String TABLE_NAME = "syncdir";

    /**
     * Column names are written out here instead of taken from Column, so renaming a constant in
     * Column means editing this string too, or queries will name a column the table lacks.
     */
    public static final String CREATE_SQL = "create table "+TABLE_NAME+"(" +
            "_id INTEGER primary key autoincrement," +
            "catalogID text," +
            "catalogName text," +
            "local text," +
            "syncToken long," +
            "enabled integer," +
            "startTime long)";

    /**
     * Same order as CREATE_SQL; cursorToSyncDirInfo looks columns up by name, so any projection it
     * reads must include every one of these.
     */
    public static final String [] ALL_COLUMNS = {Column._ID, Column.CATALOG_ID, Column.CATALOG_NAME, Column.LOCAL_PATH,Column.SYNC_TOKEN,
            Column.ENABLED,Column.STRAT_TIME};

    /**
     * Names used in every selection and ContentValues in this class; each must equal the text in
     * CREATE_SQL.
     */
    interface Column extends BaseColumns {
        /**
         * 云盘目录ID
         */
        String CATALOG_ID = "catalogID";
        /**
         * 云盘目录名称
         */
        String CATALOG_NAME = "catalogName";
        /**
         * 本地路径
         */
        String LOCAL_PATH = "local";

        /**
         * 同步Token
         */
        String SYNC_TOKEN = "syncToken";

        /**
         * 是否启动自动备份
         */
        String ENABLED="enabled";
        String STRAT_TIME="startTime";
    }

    /**
     * Returns only the first row whose catalog ID matches, or null when no row matches or the
     * query throws, since the exception is printed and swallowed. insertDefaultRecords and
     * updateOldRecord can store two rows under one ID, so the second row is never seen here.
     */
    public static SyncDirInfo getSyncDir(Context context, String catalogID) {
        SyncDirInfo item = null;
        Cursor cursor = null;
        SQLiteDatabase database = getReadableDatabase(context);
        try {
            String[] args = {catalogID};
            String selection = Column.CATALOG_ID+"=?";
            cursor = database instanceof SQLiteDatabase
                    ? NBSSQLiteInstrumentation.query(database, TABLE_NAME, ALL_COLUMNS, selection, args, null, null, null)
                    : database.query(TABLE_NAME, ALL_COLUMNS, selection, args, null, null, null);
            // moveToFirst is false on an empty result, which leaves item null.
            if (cursor != null && cursor.moveToFirst()) {
                item = cursorToSyncDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return item;
    }

    /**
     * Builds one SyncDirInfo per row from queryAll, in cursor order. It never returns null: with
     * no rows or a failed query the list is empty, and if an exception comes after some rows, the
     * rows already read are kept.
     */
    public static List<SyncDirInfo> getSyncDirList(Context context) {
        List<SyncDirInfo> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryAll(context, TABLE_NAME);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SyncDirInfo item = cursorToSyncDirInfo(cursor);
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return items;
    }


    /**
     * Removes every row with this catalog ID and returns how many went; unlike the readers,
     * exceptions are not caught here.
     */
    public static int deleteSyncDir(Context context, String catalogID) {
        String selection = Column.CATALOG_ID+"=?";
        String[] selectionArgs = {catalogID};
        SQLiteDatabase database = getWritableDatabase(context);
        int number =database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete(database,TABLE_NAME,selection, selectionArgs) :
                database.delete(TABLE_NAME,selection, selectionArgs);
        return number;
    }

    /**
     * Sets the on/off flag and stamps startTime with the current time on every row with this
     * catalog ID. The return value is the row count, so 0 means the ID is not stored.
     */
    public static int updateSyncDir(Context context,String catalogId,boolean enabled){
        LogUtil.e(TAG, "更新文件的开关信息   updateSyncDir");
        SQLiteDatabase database = null;
        ContentValues values = new ContentValues();
        // Stored through the Boolean overload; cursorToSyncDirInfo reads it back as true only when
        // the stored integer is 1.
        values.put(Column.ENABLED,enabled);
        values.put(Column.STRAT_TIME,System.currentTimeMillis());
        String selection = Column.CATALOG_ID+"=?";
        String[] selectionArgs = {catalogId};
        database = getWritableDatabase(context);
        int number =database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update(database,TABLE_NAME ,values,selection, selectionArgs) :
                database.update(TABLE_NAME , values, selection, selectionArgs);
        return number;
    }

    /**
     * Writes every field of item except _id, which the table assigns; the result is the new row ID
     * from the insert call.
     */
    public static long insertSyncDir(Context context, SyncDirInfo item) {
        ContentValues values = toContentValues(item);
        SQLiteDatabase database = getWritableDatabase(context);
        long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.insert(database,TABLE_NAME,null, values) :
                database.insert(TABLE_NAME,null, values);
        return rowId;
    }

    /**
     * Saves the new sync token and resets startTime to now for each row with the catalog ID, and
     * logs the number of rows changed.
     */
    public static int updateSyncDirToken(Context context, String catalogID, long syncToken) {
        LogUtil.d(TAG, "updateSyncDirToken:"+syncToken);
        SQLiteDatabase database = null;
        ContentValues values = new ContentValues();
        values.put(Column.SYNC_TOKEN, syncToken);
        values.put(Column.STRAT_TIME,System.currentTimeMillis());
        String selection = Column.CATALOG_ID+"=?";
        String[] selectionArgs = {catalogID};
        database = getWritableDatabase(context);
        int number =database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update(database,TABLE_NAME ,values,selection, selectionArgs) :
                database.update(TABLE_NAME , values, selection, selectionArgs);
        LogUtil.d(TAG, "updateSyncDirToken rows:"+number);
        return number;
    }

    /**
     * Each value is found by column name, not by position, so the cursor's projection order does
     * not matter but every column must be present. An enabled value other than 1, such as 0 or
     * null (read as 0), gives false.
     */
    private static SyncDirInfo cursorToSyncDirInfo(Cursor cursor) {
        SyncDirInfo item = new SyncDirInfo();
        item.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
        item.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.CATALOG_ID)));
        item.setCatalogName(cursor.getString(cursor.getColumnIndex(Column.CATALOG_NAME)));
        item.setLocalPath(cursor.getString(cursor.getColumnIndex(Column.LOCAL_PATH)));
        item.setSyncToken(cursor.getLong(cursor.getColumnIndex(Column.SYNC_TOKEN)));
        item.setStartTime(cursor.getLong(cursor.getColumnIndex(Column.STRAT_TIME)));
        item.setEnabled(cursor.getInt(cursor.getColumnIndex(Column.ENABLED)) == 1);
        return item;
    }

    /**
     * 返回本地相册的保存地址
     */
    private static String getLocalCameraPath(Context context,String LOCAL_PATH_CAMERA){
        String backup_default_path = LOCAL_PATH_CAMERA;
        File cameraPathFile = new File(backup_default_path);
        if(ModelAdaptationUtil.isVIVO()){
            backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
            File backup_default_pathFile = new File(backup_default_path);
            // LOCAL_PATH_XIANGJI is kept only when the folder exists and ImageFileUtil reports
            // content in it; otherwise the given path comes back unchanged.
            if(!backup_default_pathFile.exists() || !ImageFileUtil.checkContentInAlbum(backup_default_path)){
                backup_default_path = LOCAL_PATH_CAMERA;
            }
        } else if(ModelAdaptationUtil.isHTCU3w()){
            backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_FOP_HTC_U3W;
        } else if (ModelAdaptationUtil.isMeiZuM6Note() || !cameraPathFile.exists()){
            backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
        }
        return backup_default_path;
    }

    /**
     * Returns the local path stored for catalog ID 00019700101000000043, or an empty string when
     * there is no such row or the query fails. When several rows match, the loop keeps the path of
     * the last one.
     */
    private static String getLocalPathOfDB(SQLiteDatabase database){
        String localPath = "";
        Cursor cursor = null;
        try {
            String selection = Column.CATALOG_ID+"=?";
            String[] selectionArgs = {"00019700101000000043"};
            cursor = database instanceof SQLiteDatabase
                    ? NBSSQLiteInstrumentation.query(database, TABLE_NAME, null, selection, selectionArgs, null, null, null)
                    : database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if(null != cursor ){
                while (cursor.moveToNext()){
                    localPath = cursor.getString(cursor.getColumnIndex(Column.LOCAL_PATH));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return localPath;
    }

    /**
     * Chooses a camera folder from Build.BRAND (a case-sensitive string match) and the stored
     * path, then writes it to the local column of both fixed catalog rows. Each case either
     * returns early because the stored path is judged correct, or sets backup_default_path for the
     * shared update below.
     */
    public static void updateCameraPath(SQLiteDatabase database){
        String backup_default_path;
        String localPath = getLocalPathOfDB(database); //本地数据库里面的路径
        // Starts as LOCAL_PATH_CAMERA_ONLY_DCIM, the value the later cases fall back to; the first
        // case overwrites it.
        String replacedPath = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
        File backup_default_pathFile ;
        switch (Build.BRAND){
            case "vivo":
                replacedPath = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
                // Returns early only when the stored path equals LOCAL_PATH_XIANGJI, ignoring
                // case, and that folder exists; a matching path whose folder is missing falls
                // through to the search below.
                if(replacedPath.equalsIgnoreCase(localPath)){
                    LogUtil.i(TAG, "The default camera path already correct, no need to replace it.");
                    backup_default_pathFile = new File(replacedPath);
                    if(backup_default_pathFile.exists()){
                        return;
                    }
                }else{
                    LogUtil.i(TAG, "The VIVO phone default camera path needs to be fixed.");
                }

                backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA;
                backup_default_pathFile = new File(backup_default_path);

                // Order of preference: LOCAL_PATH_CAMERA, then LOCAL_PATH_CAMERA_ONLY_DCIM, then
                // LOCAL_PATH_XIANGJI, each only if it exists. If none exists, the public DCIM
                // directory from Environment is used.
                if(backup_default_pathFile.exists()){
                    backup_default_pathFile = new File(backup_default_path);
                }else{
                    backup_default_pathFile = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
                    File backup_default_pathFile1 = new File(backup_default_path);
                    if(!backup_default_pathFile1.exists()){
                        backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
                        File backup_default_pathFile2 = new File(backup_default_path);
                        if(backup_default_pathFile2.exists()){
                            backup_default_pathFile = backup_default_pathFile2;
                        }
                    }else{
                        backup_default_pathFile = backup_default_pathFile1;
                    }
                }
                // Whichever File was chosen, its absolute path is what gets stored.
                backup_default_path = backup_default_pathFile.getAbsolutePath();

                break;

            case "Meizu":
                // This check only decides whether to log; in this case the path written is always
                // LOCAL_PATH_CAMERA_ONLY_DCIM, so the update always runs.
                if(ModelAdaptationUtil.compareModel("M6 Note") && !replacedPath.equalsIgnoreCase(localPath)){
                    LogUtil.i(TAG, "The MeiZu M6 Note default camera path needs to be fixed.");
                }
                backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM;
                break;

            case "htc":
                if(ModelAdaptationUtil.isHTCU3w()){
                    backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA_FOP_HTC_U3W;
                    // Returns early if compareModel does not match this model string or the stored
                    // path already equals the model's folder, so the rows are rewritten only for
                    // that exact model with a different stored path.
                    if(!ModelAdaptationUtil.compareModel("HTC U-3w") || backup_default_path.equalsIgnoreCase(localPath)){
                        LogUtil.i(TAG, "updateCameraPath The default camera path already correct, no need to replace it.:"+localPath);
                        return;
                    }
                    LogUtil.i(TAG, "The htc U-3w default camera path needs to be fixed.");
                }else{
                    backup_default_path = replacedPath;
                }
                break;

            // Leaves the rows alone when ModelAdaptationUtil.isInXiangJi is true or
            // LOCAL_PATH_CAMERA exists; otherwise writes LOCAL_PATH_CAMERA_ONLY_DCIM.
            default:
                backup_default_pathFile = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA);
                if(ModelAdaptationUtil.isInXiangJi() || backup_default_pathFile.exists()){
                    LogUtil.i(TAG, "updateCameraPath The default camera path already correct, no need to replace it.:"+localPath);
                    return;
                }else{
                    backup_default_path = replacedPath;
                }
                break;
        }

        String selection = Column.CATALOG_ID+"=?";
        String[] selectionArgs = {"00019700101000000043"};

        String selectionVideo = Column.CATALOG_ID+"=?";
        String[] selectionArgsVideo = {"00019700101000000044"};

        LogUtil.i(TAG, "updateCameraPath backup default path:"+backup_default_path);
        // The same value is written to both catalog IDs, and every row with either ID is
        // rewritten, including any row that insertDefaultRecords or updateOldRecord added for the
        // external storage path.
        ContentValues values = new ContentValues();
        values.put(Column.LOCAL_PATH, backup_default_path);

        int numberPicture = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update(database,TABLE_NAME ,values,selection, selectionArgs) :
                database.update(TABLE_NAME , values, selection, selectionArgs);

        int numberVideo = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update(database,TABLE_NAME ,values,selectionVideo, selectionArgsVideo) :
                database.update(TABLE_NAME , values, selectionVideo, selectionArgsVideo);

        // Success is logged only when both updates changed at least one row; either count can be 0
        // without any other effect.
        if(numberPicture > 0 && numberVideo > 0){
            LogUtil.i(TAG, "Successfully modify the correct camera path for the current phone.");
        }
    }

    /**
     * Seeds disabled rows on the handle given: both fixed catalog IDs get the device camera folder
     * and 00019700101000000049 gets the path saved under the "local_calendar" config key. If
     * FileUtil reports a storage path, each of the two fixed IDs gets a second row for it, so
     * later lookups by ID can match two rows.
     */
    public static void insertDefaultRecords(SQLiteDatabase database,Context context) {
        String backup_default_path = getLocalCameraPath(context,GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA);

        //备份默认相册
        if(ModelAdaptationUtil.isInXiangJi()){
            backup_default_path = GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI;
        }

        String backup_default_path_calendar = ConfigUtil.LocalConfigUtil.getString(context, "local_calendar");
        LogUtil.i(TAG, "insertDefaultRecords backup default path:"+backup_default_path);
        insertRecord(database, "00019700101000000043",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"), backup_default_path,
                false);
        insertRecord(database, "00019700101000000044",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"), backup_default_path,
                false);
        insertRecord(database, "00019700101000000049",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000049"), backup_default_path_calendar,
                false);

        // An empty string means no storage path, and no extra rows are added.
        String externalStoragePathe = FileUtil.getSdcardforStorePath();
        if(!"".equals(externalStoragePathe)){
            insertRecord(database, "00019700101000000043",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"), externalStoragePathe,
                    false);
            insertRecord(database, "00019700101000000044",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"), externalStoragePathe,
                    false);

        }
    }

    /**
     * Rebuilds the two fixed catalog rows at LOCAL_PATH_CAMERA, carrying over one shared flag.
     * Both rows must be read before the deletes, or the old flags are lost. Every rebuilt row
     * starts with sync token 0, so earlier tokens are dropped.
     */
    public static void updateOldRecord(SQLiteDatabase database, Context context) {

        SyncDirInfo picDir = getSyncDir(database, "00019700101000000043");
        SyncDirInfo videoDir = getSyncDir(database, "00019700101000000044");
        boolean isPicEnabled = picDir != null && picDir.isEnabled();
        boolean isVideoEnabled = videoDir != null && videoDir.isEnabled();
        boolean isTotalEnabled ;
        // The three cases amount to "either one is enabled": for example, an enabled first row
        // with the second ID missing (null, read as disabled) gives true, so both new rows are
        // enabled.
        if((isPicEnabled && isVideoEnabled) ||(isPicEnabled&&!isVideoEnabled)||(!isPicEnabled&&isVideoEnabled)){
            isTotalEnabled = true;
        }else{
            isTotalEnabled = false;
        }

        deleteSyncDir(database, "00019700101000000043");
        deleteSyncDir(database, "00019700101000000044");
        insertRecord(database, "00019700101000000043",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"), GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA,
                isTotalEnabled);
        insertRecord(database, "00019700101000000044",
                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"), GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA,
                isTotalEnabled);
        LogUtil.d(TAG,"PicEnabled: "+isPicEnabled+" VideoEnabled: "+isVideoEnabled+"TotalEnabled :"+isTotalEnabled);
        // As in insertDefaultRecords, a non-empty storage path adds a second row for each ID,
        // carrying the same flag.
        String extranalPath = FileUtil.getSdcardforStorePath();
        if(!"".equals(extranalPath)){
            LogUtil.d(TAG,"externalStoragePathe:"+extranalPath);
            insertRecord(database, "00019700101000000043",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"), extranalPath,
                    isTotalEnabled);
            insertRecord(database, "00019700101000000044",
                    GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"), extranalPath,
                    isTotalEnabled);

        }
    }


    /**
     * Resolves localPath through FileUtil.getRealPath and keeps the given path when that returns
     * null. Every row starts with sync token 0; the row ID from the insert is not returned.
     */
    private static void insertRecord(SQLiteDatabase database, String catalogID, String catalogName, String localPath,
                                     boolean enabled) {
        String newPath = FileUtil.getRealPath(localPath);
        localPath = newPath!=null?newPath:localPath;
        SyncDirInfo item = new SyncDirInfo();
        item.setCatalogID(catalogID);
        item.setCatalogName(catalogName);
        item.setLocalPath(localPath);
        item.setSyncToken(0);
        item.setEnabled(enabled);
        ContentValues values = toContentValues(item);
        if (database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.insert(database, TABLE_NAME, null, values);
        } else {
            database.insert(TABLE_NAME, null, values);
        }
    }



    /**
     * Same delete as the Context version, but on a handle the caller already holds, so
     * updateOldRecord can run it on the database it is given.
     */
    private static int deleteSyncDir(SQLiteDatabase database,String catalogID) {
        String selection = Column.CATALOG_ID+"=?";
        String[] selectionArgs = {catalogID};
        int number = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete(database,TABLE_NAME,selection, selectionArgs)
                : database.delete(TABLE_NAME,selection, selectionArgs);
        return number;
    }

    /**
     * Same lookup as the Context version on a handle already open: first matching row, or null on
     * no match or a swallowed exception.
     */
    private static SyncDirInfo getSyncDir(SQLiteDatabase database,String catalogID) {
        SyncDirInfo item = null;
        Cursor cursor = null;
        try {
            String[] args = {catalogID};
            String selection = Column.CATALOG_ID+"=?";
            cursor = database instanceof SQLiteDatabase
                    ? NBSSQLiteInstrumentation.query(database, TABLE_NAME, ALL_COLUMNS, selection, args, null, null, null)
                    : database.query(TABLE_NAME, ALL_COLUMNS, selection, args, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                item = cursorToSyncDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return item;
    }

    /**
     * Turns the flag into 1 or 0 so that cursorToSyncDirInfo's "== 1" test reads it back. _id is
     * left out so the table assigns it on insert.
     */
    private static ContentValues toContentValues(SyncDirInfo item) {
        ContentValues values = new ContentValues();
        values.put(Column.CATALOG_ID, item.getCatalogID());
        values.put(Column.CATALOG_NAME, item.getCatalogName());
        values.put(Column.LOCAL_PATH, item.getLocalPath());
        values.put(Column.SYNC_TOKEN, item.getSyncToken());
        values.put(Column.ENABLED, item.isEnabled()?1:0);
        values.put(Column.STRAT_TIME,item.getStartTime());
        return values;
    }

}
