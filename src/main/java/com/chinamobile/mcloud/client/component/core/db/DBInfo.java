/*
 * Holds the constants shared by DBOpenHelper and its callers: the database file name, its current
 * schema version, the version thresholds at which individual tables are rebuilt, table and column
 * names, and integer log type codes.
 */
package com.chinamobile.mcloud.client.component.core.db;

public final class DBInfo {

    /**
     * Private constructor, because the class only carries constants and is never instantiated.
     */
    private DBInfo() {
    }

    public static final String DB_NAME = "ccloud.db";
    /**
     * Current schema version handed to SQLiteOpenHelper; onUpgrade compares the stored version
     * against the thresholds below.
     */
    public static final int DB_VERSION=13;

    /**
     * A database stored below this version loses the sync_calendar table on upgrade, which is
     * dropped and not recreated.
     */
    public static final int DB_VERSION_CALENDAR_SYNC = 7;// 日历表云存储

    public static final int DB_VERSION_CALDAV = 8;
    /**
     * Stored versions below 9 get the snapshot table removed and recreated, and their calendar
     * sync config reset.
     */
    public static final int DB_VERSION_CALDAV_2 = 9;//升级snapshot表字段

    public static final int DB_VERSION_SYNC_LOG = 6;// 同步历史表
    /**
     * Integer codes 1 to 6, one for each kind of backup or sync.
     */
    public static final int LOG_TYPE_SMS = 1;
    public static final int LOG_TYPE_CONTACTS = 2;
    public static final int LOG_TYPE_CALENDAR = 3;
    public static final int LOG_TYPE_CALLS = 4;
    public static final int LOG_TYPE_SDBACKUP = 5;
    public static final int LOG_TYPE_APPLICATION = 6;//应用备份记录
/////////短信备份失败表
    public static final String DB_SMS_FAIL = "db_sms_fail";
    /**
     * Stored versions below 5 get this table dropped and rebuilt, which empties it.
     */
    public static final int DB_VERSION_SMS_FAIL=5;
    public static final String SMS_PRIMARY_ID = "id";
    public static final String SMS_ID = "sms_id";
    public static final String SMS_TYPE = "sms_type";
    public static final String SMS_OP_TYPE = "sms_op_type";
    public static final String SMS_DESCRIPTION = "sms_description";
    public static final String SMS_PHONE = "sms_phone";
    //////短信上传表
    public static final String DB_SMS_UPLOAD="db_sms_upload";
    /**
     * Stored versions below 6 get the SMS upload table dropped and rebuilt empty.
     */
    public static final int DB_VSRSION_SMS_UPLOAD =6;
    public static final String DB_SMS_UPLOAD_ID="_id";
    public static final String DB_SMS_UPLOAD_ADRESS="adress";
    public static final String DB_SMS_UPLOAD_BODY="body";
    public static final String DB_SMS_UPLOAD_DATE="date";
    public static final String DB_SMS_UPLOAD_PERSON="person";
    public static final String DB_SMS_UPLOAD_PROTOCOL="protocol";
    public static final String DB_SMS_UPLOAD_PHONE="phone";
    public static final String DB_SMS_UPLOAD_SMS_ID="sms_id";
    public static final String DB_SMS_UPLOAD_THREAD_ID="thread_id";
    public static final String DB_SMS_UPLOAD_TYPE="type";

    /////////同步表
    public static final String TABLE_SYNC_CALENDAR = "sync_calendar";

    /**
     * 同步历史表
     */
    public static final String TABLE_SYNCLOG = "syncLog";
    /**
     * Column names of syncLog, used when DBOpenHelper.createSyncLogTable builds the table.
     */
    public static final String SYNCLOG_ID = "_id";
    public static final String SYNCLOG_OPT = "operate";
    public static final String SYNCLOG_TRAFICC = "traffic";
    public static final String SYNCLOG_TYPE = "log_type";
    public static final String SYNCLOG_DATE = "date";
    public static final String SYNCLOG_STATUS = "status";
}
