/*
 * Declares the synctask table: its create statement, the full projection and the column names,
 * each row holding a task ID and type, a file path, a digest and a creation time. It declares no
 * methods of its own.
 */
package com.chinamobile.mcloud.client.logic.autosync.db;

import android.provider.BaseColumns;

public class SyncTaskTable extends BaseTable {

    public static final String TABLE_NAME = "synctask";

    /**
     * Column names here are literal text and must stay equal to the Column constants; _id is
     * assigned by the table.
     */
    public static final String CREATE_SQL = "create table "+TABLE_NAME+"(" +
            "_id INTEGER primary key autoincrement," +
            "taskID text," +
            "taskType integer," +
            "filePath text," +
            "digest text," +
            "createTime integer)";

    /**
     * Lists every column in the same order as CREATE_SQL.
     */
    public static final String [] ALL_COLUMNS = {Column._ID, Column.TASK_ID, Column.TASK_TYPE,Column.FILE_PATH,Column.DIGEST,Column.CREATE_TIME};

    public interface Column extends BaseColumns {
        /**
         * TaskID
         */
        String TASK_ID = "taskID";
        /**
         * 任务类型
         */
        String TASK_TYPE = "taskType";
        /**
         * 文件路径
         */
        String FILE_PATH = "filePath";

        /**
         * 媒体文件摘要
         */
        String DIGEST = "digest";

        /**
         * 创建时间
         */
        String CREATE_TIME="createTime";
    }
}
