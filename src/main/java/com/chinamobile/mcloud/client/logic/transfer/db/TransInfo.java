/*
 * Names the transfer database file, its target schema version, and its upload and download tables,
 * all used by DBTransManager.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

/**
 * 表信息定义
 */
public final class TransInfo {
    private TransInfo() {
    }

    /**
     * 数据库名
     */
    public static final String TRANSDB_NAME = "transmanager.db";
    /**
     * 数据库版本号
     */
    public static final int TRANSDB_VERSION = 8;
    /**
     * 上传任务表
     */
    public static final String UPLOAD = "upload";
    /**
     * 下载任务表
     */
    public static final String DOWNLOAD = "download";
}
