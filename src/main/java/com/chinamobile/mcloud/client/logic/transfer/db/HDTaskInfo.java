/*
 * Names the table and columns that HDTaskHelper creates and HDTaskDao reads and writes.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

public class HDTaskInfo {
    public static final String TABLE_NAME = "HdownloadTaskDB";
    public static final String ID = "_id";
    public static final String FILENAME = "filename";
    public static final String OUTLINK = "outlink";

}
