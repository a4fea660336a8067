/*
 * Declares the DownloadPath_TB schema and the operations DownloadPathDao provides for saving,
 * looking up, listing and deleting download records.
 */
package com.chinamobile.mcloud.client.logic.store.db.downloadMark;

import java.util.Map;

public interface IDownloadPathDao
{
    public static final String _tableName          = "DownloadPath_TB";
    /**
     * id is a text primary key, allowing one row per content id. IF NOT EXISTS lets the statement
     * run again against an existing database without error.
     */
    public static final String CREATE_TABLE       =
            "CREATE TABLE IF NOT EXISTS " + _tableName + " (" 
                    + Column._id            + " Text PRIMARY KEY,"
                    + Column._path          + " Text,"
                    + Column._digest        + " Text,"
                    + Column._parentId      + " Text,"
                    + Column._preview_path  + " Text,"
                    + Column._taskType      + " Integer)";
    
    /**
     * Its order fixes the positions DownloadPathDao reads by index, so reordering or adding
     * entries here shifts every cursor.getString(n) and getInt(5) there.
     */
    public static final String [] All_Column = new String[]{
            Column._id ,
            Column._path , 
            Column._digest ,
            Column._parentId ,
            Column._preview_path ,
            Column._taskType};

    public interface Column
    {
        public static final String _id         = "id";   //主键
        public static final String _path       = "path"; // 保存地址
        public static final String _digest     = "digest"; //文件摘要
        public static final String _parentId   = "parentId"; //父亲节点
        public static final String _preview_path = "preview_path";
        public static final String _taskType   = "tasktype";
    }

    public void saveDownloadFile(DownloadFile file);

    public DownloadFile getDownloadFileByPath(String path);

    public DownloadFile getDownloadFile(String contentId);

    public void deleteById(String contentId);

    public Map<String, DownloadFile> getDownloadFiles();
}
