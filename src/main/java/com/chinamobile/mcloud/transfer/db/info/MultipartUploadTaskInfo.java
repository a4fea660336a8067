package com.chinamobile.mcloud.transfer.db.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;

/**
 * MultipartUploadTask表中每个任务子任务的数据结构封装
 */
public class MultipartUploadTaskInfo {

    public static final String SDK_HICLOUD_TRANSLIST_TABLE = "MultipartUploadTask";

    /**
     * Column names shared by buildContentValues and parseBackupCursorToBean; renaming one changes
     * both the write and the read.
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
     * Every column line except the last ends with a comma. Adding a column after STATE means
     * putting a comma on the STATE line too.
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
     * Maps each model field to its column, for an insert or update. Null string fields are written
     * as NULL.
     */
    public static ContentValues buildContentValues(HiCloudSdkUploadStepTaskModel mHicloudUploadStepTask) {
        ContentValues mValues = new ContentValues();
        mValues.put(PART_NUMBER, mHicloudUploadStepTask.partNumber);
        mValues.put(ACCOUNT, mHicloudUploadStepTask.account);
        mValues.put(START, mHicloudUploadStepTask.start);
        mValues.put(END, mHicloudUploadStepTask.end);
        mValues.put(REMOTE_PATH, mHicloudUploadStepTask.remotePath);
        mValues.put(REMOTE_URL, mHicloudUploadStepTask.remoteURL);
        mValues.put(SIZE, mHicloudUploadStepTask.size);
        mValues.put(STATE, mHicloudUploadStepTask.state);
        mValues.put(TASK_ID, mHicloudUploadStepTask.taskID);
        mValues.put(PARENT_TASKID, mHicloudUploadStepTask.parentTaskID);
        mValues.put(CONTENT_NAME, mHicloudUploadStepTask.contentName);
        mValues.put(LOCAL_PATH, mHicloudUploadStepTask.localPath);
        mValues.put(TYPE, mHicloudUploadStepTask.type);
        mValues.put(CONTENT_ID, mHicloudUploadStepTask.contentID);
        mValues.put(PARENT_CATALOGID, mHicloudUploadStepTask.parentCatalogID);
        mValues.put(CONTENT_SUFFIX, mHicloudUploadStepTask.contentSuffix);
        mValues.put(ETAG, mHicloudUploadStepTask.etag);
        mValues.put(FILE_VERSION, mHicloudUploadStepTask.fileVersion);
        mValues.put(DIGEST, mHicloudUploadStepTask.digest);
        mValues.put(CREATE_TIME, mHicloudUploadStepTask.createTime);
        mValues.put(CLEAR_TIME, mHicloudUploadStepTask.clearTime);
        mValues.put(GROUP_ID, mHicloudUploadStepTask.groupID);
        mValues.put(GROUP_PATH, mHicloudUploadStepTask.groupPath);
        mValues.put(File_TAG, mHicloudUploadStepTask.fileTag);

        return mValues;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must first move the cursor
     * onto a row. getColumnIndex returns -1 for a column the query did not select, and reading
     * index -1 throws. So every column named here must be in the projection.
     */
    public static HiCloudSdkUploadStepTaskModel parseBackupCursorToBean(Cursor cur) {
        HiCloudSdkUploadStepTaskModel mDownloadInfo = new HiCloudSdkUploadStepTaskModel();
        mDownloadInfo.account = cur.getString(cur.getColumnIndex(ACCOUNT));
        mDownloadInfo.partNumber = cur.getString(cur.getColumnIndex(PART_NUMBER));
        // start, end and size are read with getLong, so values above Integer.MAX_VALUE keep their
        // full value.
        mDownloadInfo.start = cur.getLong(cur.getColumnIndex(START));
        mDownloadInfo.end = cur.getLong(cur.getColumnIndex(END));
        mDownloadInfo.remotePath = cur.getString(cur.getColumnIndex(REMOTE_PATH));
        mDownloadInfo.remoteURL = cur.getString(cur.getColumnIndex(REMOTE_URL));
        mDownloadInfo.size = cur.getLong(cur.getColumnIndex(SIZE));
        // On SQLite, a NULL in state or type reads back as 0. The same goes for start, end and
        // size.
        mDownloadInfo.state = cur.getInt(cur.getColumnIndex(STATE));
        mDownloadInfo.taskID = cur.getString(cur.getColumnIndex(TASK_ID));
        mDownloadInfo.parentTaskID = cur.getString(cur.getColumnIndex(PARENT_TASKID));
        mDownloadInfo.contentName = cur.getString(cur.getColumnIndex(CONTENT_NAME));
        mDownloadInfo.localPath = cur.getString(cur.getColumnIndex(LOCAL_PATH));
        mDownloadInfo.type = cur.getInt(cur.getColumnIndex(TYPE));
        mDownloadInfo.contentID = cur
                .getString(cur.getColumnIndex(CONTENT_ID));
        mDownloadInfo.parentCatalogID = cur
                .getString(cur.getColumnIndex(PARENT_CATALOGID));
        mDownloadInfo.contentSuffix = cur
                .getString(cur.getColumnIndex(CONTENT_SUFFIX));
        mDownloadInfo.etag = cur.getString(cur.getColumnIndex(ETAG));
        mDownloadInfo.fileVersion = cur
                .getString(cur.getColumnIndex(FILE_VERSION));
        mDownloadInfo.digest = cur.getString(cur.getColumnIndex(DIGEST));
        mDownloadInfo.createTime = cur.getString(cur.getColumnIndex(CREATE_TIME));
        mDownloadInfo.clearTime = cur.getString(cur.getColumnIndex(CLEAR_TIME));
        mDownloadInfo.groupID = cur.getString(cur.getColumnIndex(GROUP_ID));
        mDownloadInfo.groupPath = cur.getString(cur.getColumnIndex(GROUP_PATH));
        mDownloadInfo.fileTag= cur.getString(cur.getColumnIndex(File_TAG));
        return mDownloadInfo;
    }

}
