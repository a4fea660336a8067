package com.chinamobile.fakit.thirdparty.okgo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个上传或下载任务的状态和进度；upload、download、backup 三张表的一行
 */
public class Progress implements Serializable {
    private static final long serialVersionUID = 6353658567594109891L;

    public static final int NONE = 0;         //无状态
    public static final int WAITING = 1;      //等待
    public static final int LOADING = 2;      //下载中
    public static final int PAUSE = 3;        //暂停
    public static final int ERROR = 4;        //错误
    public static final int FINISH = 5;       //完成

    public static final String COL_TAG = "tag";
    public static final String COL_URL = "url";
    public static final String COL_FOLDER = "folder";
    public static final String COL_FILE_PATH = "filePath";
    public static final String COL_FILE_NAME = "fileName";
    public static final String COL_FRACTION = "fraction";
    public static final String COL_TOTAL_SIZE = "totalSize";
    public static final String COL_CURRENT_SIZE = "currentSize";
    public static final String COL_STATUS = "status";
    public static final String COL_PRIORITY = "priority";
    public static final String COL_DATE = "date";
    public static final String COL_REQUEST = "request";
    public static final String COL_CONTENT_ID = "contentId";
    public static final String COL_TASK_ID = "taskId";
    public static final String COL_CLOUD_ID = "cloudID";
    public static final String COL_CLOUD_TYPE = "cloudType";
    public static final String COL_CATALOG_TYPE = "catalogType";
    public static final String COL_PATH = "path";
    public static final String COL_CONTENT_DESC = "contentDesc";
    public static final String COL_TARGET_NAME = "targetName";
    public static final String COL_IS_NEED_UPLOAD = "isNeedUpload";
    public static final String COL_PHOTO_TYPE = "photoType";
    public static final String COL_IS_AUTO = "isAuto";
    public static final String COL_ACCOUNT_ID = "accountId";
    public static final String COL_CLOUD_NAME = "cloudName";
    public static final String COL_GROUP_ID = "groupId";
    public static final String COL_DYNAMIC = "dynamic";
    public static final String COL_RESULT_CODE_GET_URL = "resultCodeGetURl";
    public static final String COL_SHOTTIME = "shottime";
    public static final String COL_LOCAL_SAVE_TIME = "localSaveTime";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    public static final String COL_EXTEND1 = "extend1";
    public static final String COL_EXTEND2 = "extend2";
    public static final String COL_EXTEND3 = "extend3";
    public static final String COL_EXTEND4 = "extend4";
    public static final String COL_THUMB_URL = "thumbUrl";
    public static final String COL_RESULT_CODE = "resultCode";

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public int status;
    public int priority;
    public long date;
    public transient Request<?, ? extends Request> request;
    public String contentId;
    public String taskId;
    public String cloudID;
    public Integer cloudType;
    public Integer catalogType;
    public String path;
    public String contentDesc;
    public String targetName;
    public String isNeedUpload;
    public String photoType;
    /** 1 自动备份的任务 */
    public int isAuto;
    public String accountID;
    public String cloudName;
    public String groupId;
    public int dynamic;
    public String resultCode;
    public String resultCodeGetURl;
    public String shottime;
    public String localSaveTime;
    public String latitude;
    public String longitude;
    public String extend1;
    public String extend2;
    public String extend3;
    public String extend4;
    public String thumbUrl;
    public String isSlice;
    public transient Throwable exception;
    /** 出错后是否直接移除任务 */
    public transient boolean flag;
    /** 0 正常，1 网络异常中断 */
    public transient int netWorkException;
    public transient int lastStatus;
    public transient long tempSize;
    public transient long incrementalSize;
    public transient long lastRefreshTime;
    public transient long lastCountSpeedTime;
    private transient final List<Long> speedBuffer = new ArrayList<>();

    public Progress() {
        lastRefreshTime = SystemClock.elapsedRealtime();
        totalSize = -1;
        priority = 0;
    }

    /** 建表语句 */
    public static String createTableSql(String table) {
        return "CREATE TABLE IF NOT EXISTS " + table + " ("
                + "tag TEXT PRIMARY KEY,"
                + "url TEXT,"
                + "folder TEXT,"
                + "filePath TEXT,"
                + "fileName TEXT,"
                + "fraction REAL,"
                + "totalSize INTEGER,"
                + "currentSize INTEGER,"
                + "status INTEGER,"
                + "priority INTEGER,"
                + "date INTEGER,"
                + "request BLOB,"
                + "contentId TEXT,"
                + "taskId TEXT,"
                + "cloudID TEXT,"
                + "cloudType INTEGER,"
                + "catalogType INTEGER,"
                + "path TEXT,"
                + "contentDesc TEXT,"
                + "targetName TEXT,"
                + "isNeedUpload TEXT,"
                + "photoType TEXT,"
                + "isAuto INTEGER,"
                + "accountId TEXT,"
                + "cloudName TEXT,"
                + "groupId TEXT,"
                + "dynamic INTEGER,"
                + "resultCodeGetURl TEXT,"
                + "shottime TEXT,"
                + "localSaveTime TEXT,"
                + "latitude TEXT,"
                + "longitude TEXT,"
                + "extend1 TEXT,"
                + "extend2 TEXT,"
                + "extend3 TEXT,"
                + "extend4 TEXT,"
                + "thumbUrl TEXT,"
                + "resultCode TEXT)";
    }

    public interface Action {
        void call(Progress progress);
    }

    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        return changeProgress(progress, writeSize, progress.totalSize, action);
    }

    /** 累加已传字节，按 REFRESH_TIME 节流计算速度并回调 */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;
        long currentTime = SystemClock.elapsedRealtime();
        boolean isNotify = (currentTime - progress.lastRefreshTime) >= OkGo.REFRESH_TIME;
        if (isNotify || progress.currentSize == totalSize) {
            long diffTime = currentTime - progress.lastRefreshTime;
            if (diffTime == 0) {
                diffTime = 1;
            }
            progress.fraction = totalSize <= 0 ? 0 : progress.currentSize * 1.0f / totalSize;
            progress.speed = progress.bufferSpeed(progress.tempSize * 1000 / diffTime);
            progress.lastRefreshTime = currentTime;
            progress.tempSize = 0;
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }

    /** 最近 10 次速度的平均值，让速度显示平稳 */
    public long bufferSpeed(long speed) {
        speedBuffer.add(speed);
        if (speedBuffer.size() > 10) {
            speedBuffer.remove(0);
        }
        long sum = 0;
        for (long s : speedBuffer) {
            sum += s;
        }
        return sum / speedBuffer.size();
    }

    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(COL_TAG, progress.tag);
        values.put(COL_URL, progress.url);
        values.put(COL_FOLDER, progress.folder);
        values.put(COL_FILE_PATH, progress.filePath);
        values.put(COL_FILE_NAME, progress.fileName);
        values.put(COL_FRACTION, progress.fraction);
        values.put(COL_TOTAL_SIZE, progress.totalSize);
        values.put(COL_CURRENT_SIZE, progress.currentSize);
        values.put(COL_STATUS, progress.status);
        values.put(COL_PRIORITY, progress.priority);
        values.put(COL_DATE, progress.date);
        values.put(COL_CONTENT_ID, progress.contentId);
        values.put(COL_TASK_ID, progress.taskId);
        values.put(COL_CLOUD_ID, progress.cloudID);
        values.put(COL_CLOUD_TYPE, progress.cloudType);
        values.put(COL_CATALOG_TYPE, progress.catalogType);
        values.put(COL_PATH, progress.path);
        values.put(COL_CONTENT_DESC, progress.contentDesc);
        values.put(COL_TARGET_NAME, progress.targetName);
        values.put(COL_IS_NEED_UPLOAD, progress.isNeedUpload);
        values.put(COL_PHOTO_TYPE, progress.photoType);
        values.put(COL_IS_AUTO, progress.isAuto);
        values.put(COL_ACCOUNT_ID, progress.accountID);
        values.put(COL_CLOUD_NAME, progress.cloudName);
        values.put(COL_GROUP_ID, progress.groupId);
        values.put(COL_DYNAMIC, progress.dynamic);
        values.put(COL_RESULT_CODE_GET_URL, progress.resultCodeGetURl);
        values.put(COL_SHOTTIME, progress.shottime);
        values.put(COL_LOCAL_SAVE_TIME, progress.localSaveTime);
        values.put(COL_LATITUDE, progress.latitude);
        values.put(COL_LONGITUDE, progress.longitude);
        values.put(COL_EXTEND1, progress.extend1);
        values.put(COL_EXTEND2, progress.extend2);
        values.put(COL_EXTEND3, progress.extend3);
        values.put(COL_EXTEND4, progress.extend4);
        values.put(COL_THUMB_URL, progress.thumbUrl);
        values.put(COL_RESULT_CODE, progress.resultCode);
        return values;
    }

    public static ContentValues buildBackupContentValues(Progress progress) {
        return buildContentValues(progress);
    }

    /** 进度变化时要更新的列 */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(COL_FRACTION, progress.fraction);
        values.put(COL_TOTAL_SIZE, progress.totalSize);
        values.put(COL_CURRENT_SIZE, progress.currentSize);
        values.put(COL_STATUS, progress.status);
        values.put(COL_PRIORITY, progress.priority);
        values.put(COL_DATE, progress.date);
        values.put(COL_RESULT_CODE, progress.resultCode);
        values.put(COL_RESULT_CODE_GET_URL, progress.resultCodeGetURl);
        return values;
    }

    /** 上传进度变化时要更新的列（另含服务端给的任务号、地址和内容 ID） */
    public static ContentValues buildUpdateContentValuesForUpload(Progress progress) {
        ContentValues values = buildUpdateContentValues(progress);
        values.put(COL_TASK_ID, progress.taskId);
        values.put(COL_URL, progress.url);
        values.put(COL_CONTENT_ID, progress.contentId);
        return values;
    }

    public static Progress parseCursorToBean(Cursor cursor) {
        Progress progress = new Progress();
        progress.tag = cursor.getString(cursor.getColumnIndex(COL_TAG));
        progress.url = cursor.getString(cursor.getColumnIndex(COL_URL));
        progress.folder = cursor.getString(cursor.getColumnIndex(COL_FOLDER));
        progress.filePath = cursor.getString(cursor.getColumnIndex(COL_FILE_PATH));
        progress.fileName = cursor.getString(cursor.getColumnIndex(COL_FILE_NAME));
        progress.fraction = cursor.getFloat(cursor.getColumnIndex(COL_FRACTION));
        progress.totalSize = cursor.getLong(cursor.getColumnIndex(COL_TOTAL_SIZE));
        progress.currentSize = cursor.getLong(cursor.getColumnIndex(COL_CURRENT_SIZE));
        progress.status = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
        progress.priority = cursor.getInt(cursor.getColumnIndex(COL_PRIORITY));
        progress.date = cursor.getLong(cursor.getColumnIndex(COL_DATE));
        progress.contentId = cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID));
        progress.taskId = cursor.getString(cursor.getColumnIndex(COL_TASK_ID));
        progress.cloudID = cursor.getString(cursor.getColumnIndex(COL_CLOUD_ID));
        progress.cloudType = cursor.getInt(cursor.getColumnIndex(COL_CLOUD_TYPE));
        progress.catalogType = cursor.getInt(cursor.getColumnIndex(COL_CATALOG_TYPE));
        progress.path = cursor.getString(cursor.getColumnIndex(COL_PATH));
        progress.contentDesc = cursor.getString(cursor.getColumnIndex(COL_CONTENT_DESC));
        progress.targetName = cursor.getString(cursor.getColumnIndex(COL_TARGET_NAME));
        progress.isNeedUpload = cursor.getString(cursor.getColumnIndex(COL_IS_NEED_UPLOAD));
        progress.photoType = cursor.getString(cursor.getColumnIndex(COL_PHOTO_TYPE));
        progress.isAuto = cursor.getInt(cursor.getColumnIndex(COL_IS_AUTO));
        progress.accountID = cursor.getString(cursor.getColumnIndex(COL_ACCOUNT_ID));
        progress.cloudName = cursor.getString(cursor.getColumnIndex(COL_CLOUD_NAME));
        progress.groupId = cursor.getString(cursor.getColumnIndex(COL_GROUP_ID));
        progress.dynamic = cursor.getInt(cursor.getColumnIndex(COL_DYNAMIC));
        progress.resultCodeGetURl = cursor.getString(cursor.getColumnIndex(COL_RESULT_CODE_GET_URL));
        progress.shottime = cursor.getString(cursor.getColumnIndex(COL_SHOTTIME));
        progress.localSaveTime = cursor.getString(cursor.getColumnIndex(COL_LOCAL_SAVE_TIME));
        progress.latitude = cursor.getString(cursor.getColumnIndex(COL_LATITUDE));
        progress.longitude = cursor.getString(cursor.getColumnIndex(COL_LONGITUDE));
        progress.extend1 = cursor.getString(cursor.getColumnIndex(COL_EXTEND1));
        progress.extend2 = cursor.getString(cursor.getColumnIndex(COL_EXTEND2));
        progress.extend3 = cursor.getString(cursor.getColumnIndex(COL_EXTEND3));
        progress.extend4 = cursor.getString(cursor.getColumnIndex(COL_EXTEND4));
        progress.thumbUrl = cursor.getString(cursor.getColumnIndex(COL_THUMB_URL));
        progress.resultCode = cursor.getString(cursor.getColumnIndex(COL_RESULT_CODE));
        return progress;
    }

    public static Progress parseBackupCursorToBean(Cursor cursor) {
        return parseCursorToBean(cursor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Progress progress = (Progress) o;
        return tag != null ? tag.equals(progress.tag) : progress.tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize
                + ", speed=" + speed + ", status=" + status + ", priority=" + priority + ", folder=" + folder
                + ", filePath=" + filePath + ", fileName=" + fileName + ", tag=" + tag + ", url=" + url + '}';
    }
}
