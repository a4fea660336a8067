package com.chinamobile.icloud.im.log.mode;

/**
 * Table and column names of the error-code log table.
 */
public class LogSqlKey {
    public static final String table_name = "log_table";
    public static final String id = "id";
    public static final String mode_type = "mode_type";
    public static final String mode_name = "mode_name";
    public static final String operate_type = "operate_type";
    public static final String erro_msg = "erro_msg";
    public static final String erro_code = "erro_code";
    public static final String reserve = "reserve";
    public static final String status = "status";
}
