/*
 * Holds the column names of the download table as string constants. DBTransManager uses them both
 * to create the table and to add columns during upgrades. The values are the real SQL column
 * names, so changing one alters the schema of new databases, while existing files keep the old
 * name.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

/**
 * 下载文件表字段定义
 */
public final class DownloadInfo {
    /**
     * 数据库主键ID，long型
     */
    public static final String DOWNLOAD_MANAGER_ID = "_id";
    /**
     * Phone number column, stored as text; the upload table uses the same literal name.
     */
    public static final String DOWNLOAD_MANAGER_PHONENUMBER = "phoneNumber";
    /**
     * 下载内容所在路径
     */
    public static final String DOWNLOAD_MANAGER_FILEPATH = "filePath";
    /**
     * 文件名
     */
    public static final String DOWNLOAD_MANAGER_FNAME = "fName";
    /**
     * 内容ID
     */
    public static final String DOWNLOAD_MANAGER_CONTENTID = "contentID";
    /**
     * 下载路径
     */
    public static final String DOWNLOAD_MANAGER_DOWNLOADURL = "downloadURL";
    /**
     * 下载状态
     */
    public static final String DOWNLOAD_MANAGER_STATUS = "status";
    /**
     * 文件大小
     */
    public static final String DOWNLOAD_MANAGER_TOTALSIZE = "totalSize";
    /**
     * 创建时间
     */
    public static final String DOWNLOAD_MANAGER_CREATETIME = "createTime";
    /**
     * 更新时间
     */
    public static final String DOWNLOAD_MANAGER_UPDATETIME = "updateTime";
    /**
     * 完成时间
     */
    public static final String DOWNLOAD_MANAGER_COMPLETETIME = "completeTime";
    /**
     * 已下载大小
     */
    public static final String DOWNLOAD_MANAGER_DOWNLOADEDSIZE = "downloadSize";
    /**
     * 任务类型
     */
    public static final String DOWNLOAD_MANAGER_TYPE = "type";
    /**
     * 内容大小
     */
    public static final String DOWNLOAD_MANAGER_CONTENTSIZE = "contentSize";
    /**
     * Stored as text in the download table.
     */
    public static final String DOWNLOAD_MANAGER_PGS = "pgs";
    /**
     * 下载速度
     */
    public static final String DOWNLOAD_MANAGER_SPEED = "speed";
    /**
     * 下载耗时
     */
    public static final String DOWNLOAD_MANAGER_DURATIONTIME = "durationTime";
    /**
     * 是否是自动任务
     */
    public static final String DOWNLOAD_MANAGER_ISAUTO = "isAuto";
    /**
     * 自动任务执行次数
     */
    public static final String DOWNLOAD_MANAGER_EXCUTETIMES = "excuteTimes";
    /**
     * 缩略图缓存路径
     */
    public static final String DOWNLOAD_MANAGER_THUMBNAILPATH = "thumbnailPath";
    /**
     * Snake-case names, unlike the camel-case ones above. parent_catalog_id is added by
     * upgradeVersion7, and path and error_code by upgradeVersion8; onCreate also creates all three
     * directly.
     */
    public static final String DOWNLOAD_PARENT_CATALOG_ID = "parent_catalog_id";
    public static final String DOWNLOAD_PATH= "path";
    public static final String DOWNLOAD_ERROR_CODE= "error_code";

    /**
     * Private so the class only serves as a holder of constants and is never instantiated.
     */
    private DownloadInfo() {
    }
}
