/*
 * Maps one slice task of a multipart upload to and from rows of the MultipartUploadTask SQLite
 * table. Column names are shared string constants, and the create-table statement,
 * buildContentValues and parseBackupCursorToBean use them. buildContentValues turns a model into
 * ContentValues for a write, and parseBackupCursorToBean turns a cursor row back into a model.
 * HiCloudSdkUploadStepTaskModel carries the data, and the class has no instance state.
 */
package com.chinamobile.mcloud.transfer.db.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;

/**
 * MultipartUploadTask表中每个任务子任务的数据结构封装
 */
public class MultipartUploadTaskInfo {

    /**
     * Name of the table that the create statement declares and that the row mapping targets.
     */
    public static final String SDK_HICLOUD_TRANSLIST_TABLE = "MultipartUploadTask";

    /**
     * Column names: the same strings key the ContentValues writes and the cursor reads, so
     * renaming a constant changes the column name used by each place that refers to it.
     */
    public static final String PART_NUMBER = "partNumber";
    public static final String ACCOUNT = "account";
    public static final String START = "start";
    public static final String END = "end";
    public static final String REMOTE_PATH = "remotePath";
    public static final String REMOTE_URL = "remoteUrl";
    public static final String SIZE = "size";
    public static final String STATE = "state";
    public static final String TASK_ID = "taskID";
    public static final String PARENT_TASKID = "parent_taskID";
    public static final String CONTENT_NAME = "contentName";
    public static final String LOCAL_PATH = "localPath";
    public static final String TYPE = "type";
    public static final String CONTENT_ID = "contentID";
    public static final String PARENT_CATALOGID = "parentCatalogID";
    public static final String CONTENT_SUFFIX = "contentSuffix";
    public static final String ETAG = "etag";
    public static final String FILE_VERSION = "fileVersion";
    public static final String DIGEST = "digest";
    public static final String CREATE_TIME = "createTime";
    public static final String CLEAR_TIME = "clearTime";
    public static final String GROUP_ID = "groupID";
    public static final String GROUP_PATH = "groupPath";
    public static final String File_TAG = "fileTag";

    /**
     * Built once when the class loads. Callers need toString() to get SQL text for execSQL. No
     * primary key or unique constraint is declared, so the table itself does not reject two rows
     * with the same taskID.
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
        .append("create table ")
        .append(SDK_HICLOUD_TRANSLIST_TABLE)
        .append("(")
        .append(TYPE + " integer,")
        .append(REMOTE_PATH + " text,")//服务端路径
        .append(REMOTE_URL + " text,")
        .append(LOCAL_PATH + " text,")
        .append(CONTENT_ID + " text,")
        .append(PARENT_CATALOGID + " text,")
        .append(TASK_ID + " text,")//任务id
        .append(CONTENT_NAME + " text,")
        .append(CONTENT_SUFFIX + " text,")
        .append(SIZE + " integer,")//文件大小
        .append(ETAG + " text,")
        .append(FILE_VERSION + " text,")
        .append(DIGEST + " text,")
        .append(CREATE_TIME + " text,")//创建时间
        .append(CLEAR_TIME + " text,")//清除时间
        .append(STATE + " integer")//任务状态
        .append(")");

    /**
     * Copies the slice task's fields one by one into a new ContentValues keyed by the column
     * constants, ready for a SQLiteDatabase insert or update. A null string field is put as null
     * and is stored as SQL NULL.
     */
    public static ContentValues buildContentValues(HiCloudSdkUploadStepTaskModel stepTask) {
        ContentValues values = new ContentValues();
        values.put(PART_NUMBER, stepTask.partNumber);
        values.put(ACCOUNT, stepTask.account);
        values.put(START, stepTask.start);
        values.put(END, stepTask.end);
        values.put(REMOTE_PATH, stepTask.remotePath);
        values.put(REMOTE_URL, stepTask.remoteURL);
        values.put(SIZE, stepTask.size);
        values.put(STATE, stepTask.state);
        values.put(TASK_ID, stepTask.taskID);
        values.put(PARENT_TASKID, stepTask.parentTaskID);
        values.put(CONTENT_NAME, stepTask.contentName);
        values.put(LOCAL_PATH, stepTask.localPath);
        values.put(TYPE, stepTask.type);
        values.put(CONTENT_ID, stepTask.contentID);
        values.put(PARENT_CATALOGID, stepTask.parentCatalogID);
        values.put(CONTENT_SUFFIX, stepTask.contentSuffix);
        values.put(ETAG, stepTask.etag);
        values.put(FILE_VERSION, stepTask.fileVersion);
        values.put(DIGEST, stepTask.digest);
        values.put(CREATE_TIME, stepTask.createTime);
        values.put(CLEAR_TIME, stepTask.clearTime);
        values.put(GROUP_ID, stepTask.groupID);
        values.put(GROUP_PATH, stepTask.groupPath);
        values.put(File_TAG, stepTask.fileTag);

        return values;
    }

    /**
     * Reads the cursor's current row into a new model, so the caller must first move the cursor
     * onto a row. Each column is found by name with getColumnIndex, which returns -1 when the
     * query did not select that column.
     */
    public static HiCloudSdkUploadStepTaskModel parseBackupCursorToBean(Cursor cur) {
        HiCloudSdkUploadStepTaskModel stepTask = new HiCloudSdkUploadStepTaskModel();
        stepTask.account = cur.getString(cur.getColumnIndex(ACCOUNT));
        stepTask.partNumber = cur.getString(cur.getColumnIndex(PART_NUMBER));
        stepTask.start = cur.getLong(cur.getColumnIndex(START));
        stepTask.end = cur.getLong(cur.getColumnIndex(END));
        stepTask.remotePath = cur.getString(cur.getColumnIndex(REMOTE_PATH));
        stepTask.remoteURL = cur.getString(cur.getColumnIndex(REMOTE_URL));
        // SQLite integer columns hold 64-bit values, so reading with getLong keeps file sizes
        // above 2 GB intact.
        stepTask.size = cur.getLong(cur.getColumnIndex(SIZE));
        stepTask.state = cur.getInt(cur.getColumnIndex(STATE));
        stepTask.taskID = cur.getString(cur.getColumnIndex(TASK_ID));
        stepTask.parentTaskID = cur.getString(cur.getColumnIndex(PARENT_TASKID));
        stepTask.contentName = cur.getString(cur.getColumnIndex(CONTENT_NAME));
        stepTask.localPath = cur.getString(cur.getColumnIndex(LOCAL_PATH));
        stepTask.type = cur.getInt(cur.getColumnIndex(TYPE));
        stepTask.contentID = cur
                .getString(cur.getColumnIndex(CONTENT_ID));
        stepTask.parentCatalogID = cur
                .getString(cur.getColumnIndex(PARENT_CATALOGID));
        stepTask.contentSuffix = cur
                .getString(cur.getColumnIndex(CONTENT_SUFFIX));
        stepTask.etag = cur.getString(cur.getColumnIndex(ETAG));
        stepTask.fileVersion = cur
                .getString(cur.getColumnIndex(FILE_VERSION));
        stepTask.digest = cur.getString(cur.getColumnIndex(DIGEST));
        stepTask.createTime = cur.getString(cur.getColumnIndex(CREATE_TIME));
        stepTask.clearTime = cur.getString(cur.getColumnIndex(CLEAR_TIME));
        stepTask.groupID = cur.getString(cur.getColumnIndex(GROUP_ID));
        stepTask.groupPath = cur.getString(cur.getColumnIndex(GROUP_PATH));
        stepTask.fileTag= cur.getString(cur.getColumnIndex(File_TAG));
        return stepTask;
    }

}
