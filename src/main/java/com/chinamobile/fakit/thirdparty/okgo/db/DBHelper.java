package com.chinamobile.fakit.thirdparty.okgo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.transfer.db.info.MultipartUploadTaskInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 传输任务库：download、upload、backup 三张任务表和分片上传表 multipart_upload；
 * 表结构和代码里的列不一致时重建
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "fasdk_okgo.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_DOWNLOAD = "download";
    static final String TABLE_UPLOAD = "upload";
    static final String TABLE_BACKUP = "backup";
    static final String TABLE_MULTIPART = "multipart_upload";

    /** 所有 DAO 共用一个锁 */
    static final Lock lock = new ReentrantLock();

    private static final String[] MULTIPART_COLUMNS = {
            MultipartUploadTaskInfo.TYPE + " INTEGER", MultipartUploadTaskInfo.REMOTE_PATH + " TEXT",
            MultipartUploadTaskInfo.REMOTE_URL + " TEXT", MultipartUploadTaskInfo.LOCAL_PATH + " TEXT",
            MultipartUploadTaskInfo.CONTENT_ID + " TEXT", MultipartUploadTaskInfo.PARENT_CATALOGID + " TEXT",
            MultipartUploadTaskInfo.TASK_ID + " TEXT", MultipartUploadTaskInfo.CONTENT_NAME + " TEXT",
            MultipartUploadTaskInfo.CONTENT_SUFFIX + " TEXT", MultipartUploadTaskInfo.SIZE + " INTEGER",
            MultipartUploadTaskInfo.ETAG + " TEXT", MultipartUploadTaskInfo.FILE_VERSION + " TEXT",
            MultipartUploadTaskInfo.DIGEST + " TEXT", MultipartUploadTaskInfo.CREATE_TIME + " TEXT",
            MultipartUploadTaskInfo.CLEAR_TIME + " TEXT", MultipartUploadTaskInfo.STATE + " INTEGER",
            MultipartUploadTaskInfo.ACCOUNT + " TEXT", MultipartUploadTaskInfo.PART_NUMBER + " TEXT",
            MultipartUploadTaskInfo.START + " INTEGER", MultipartUploadTaskInfo.END + " INTEGER",
            MultipartUploadTaskInfo.PARENT_TASKID + " TEXT", MultipartUploadTaskInfo.GROUP_ID + " TEXT",
            MultipartUploadTaskInfo.GROUP_PATH + " TEXT", MultipartUploadTaskInfo.File_TAG + " TEXT"};

    public DBHelper() {
        this(OkGo.getInstance().getContext());
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Progress.createTableSql(TABLE_DOWNLOAD));
        db.execSQL(Progress.createTableSql(TABLE_UPLOAD));
        db.execSQL(Progress.createTableSql(TABLE_BACKUP));
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_MULTIPART + " (");
        for (int i = 0; i < MULTIPART_COLUMNS.length; i++) {
            sb.append(i == 0 ? "" : ",").append(MULTIPART_COLUMNS[i]);
        }
        db.execSQL(sb.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BACKUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MULTIPART);
        onCreate(db);
    }
}
