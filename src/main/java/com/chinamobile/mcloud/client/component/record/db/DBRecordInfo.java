/*
 * Holds the names for the local operation-record store: the database file, its version number, the
 * one table and each of its columns. It also holds the integer codes for a record's send state.
 * Both classes carry only constants, and their private constructors keep them from being
 * instantiated.
 */
package com.chinamobile.mcloud.client.component.record.db;

/**
 * 操作日志表：记录用户操作信息
 */

public final class DBRecordInfo {
    public static final String DB_NAME = "ccloud_record.db";
    public static final int DB_VERSION = 2;
    public static final String TABLE_RECORD = "record";
    public static final String RECORD_ID = "record_id";
    public static final String RECORD_STATUS = "record_status";
    public static final String KEY = "key";
    public static final String OPRSTART_TIME = "oprstart_time";
    public static final String TIME = "time";
    public static final String OWNER = "owner";
    public static final String RESULT = "result";
    public static final String DEV_TYPE = "dev_type";
    public static final String OS = "os";
    public static final String CLIENT_VER = "client_ver";
    public static final String NET_TYPE = "net_type";
    public static final String OP_COUNT = "op_count";
    public static final String DEV_MODEL = "dev_model";
    public static final String DURATION = "duration";
    public static final String OTHER = "other";
    /**
     * These three column names are camel case, while the other column names here are snake case,
     * so queries should use these constants rather than retyped strings.
     */
    public static final String COID = "contentId";
    public static final String CAID = "catalogId";
    public static final String CONTENTTYPE = "contentType";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_ID = "file_id";
    public static final String BODY_SIZE = "body_size";


    private DBRecordInfo() {
    }

    /**
     * 操作记录状态
     */
    public static class RecordStatus {
        /**
         * 未发送
         */
        public static final int UNSEND = 0;
        /**
         * 已发送
         */
        public static final int SEND = 1;
        /**
         * 发送中
         */
        public static final int SENDING = 2;

        private RecordStatus() {
        }
    }
}
