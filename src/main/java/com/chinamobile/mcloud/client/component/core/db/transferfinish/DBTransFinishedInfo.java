/*
 * Names one database table and its columns as string constants, with an integer version constant,
 * so code that writes or reads finished-transfer rows can share one spelling of each name.
 */
package com.chinamobile.mcloud.client.component.core.db.transferfinish;

/**
 * Final with a private constructor, so it serves only as a holder of static constants.
 */
public final class DBTransFinishedInfo
{
    /**
     * These keys use the short finish_ prefix, while the file group, full path and digest keys
     * below use the longer transfer_finish_ prefix.
     */
    public static final String TRANSFER_FINISH_ID = "finish_id";
    
    public static final String TRANSFER_FINISH_THUMBNAIL_PATH = "finish_thumb_path";
    
    public static final String TRANSFER_FINISH_THUMBNAIL_URL = "finish_thumb_url";
    
    public static final String TRANSFER_FINISH_FILE_TYPE = "finish_file_type";
    
    public static final String TRANSFER_FINISH_LAST_MODIFY_TIME = "finish_time";
    
    public static final String TRANSFER_FINISH_USER = "finish_user";
    
    public static final String TRANSFER_FINISH_NAME = "finish_name";
    
    public static final String TRANSFER_FINISH_CONTENTID = "finish_contentId";
    
    public static final String TRANSFER_FINISH_LOCAL_PATH = "finish_loc_path";
    
    public static final String TRANSFER_FINISH_DOWN_URL = "finish_down_url";
    
    public static final String TRANSFER_FINISH_TYPE = "finish_type";
    
    public static final String TRANSFER_FINISH_TASK_ID = "finish_task_id";
    
    public static final String TRANSFER_FINISH_SIZE = "finish_size";
    
    public static final String TRANSFER_FINISH_PARENTID = "finish_parentid";
    
    /**
     * Table name that the column keys above and below belong to.
     */
    public static final String DB_TRANSFER_FINISHED = "db_transfer_finished";
    
    /**
     * A compile-time constant, so classes that use it inline the value and must be recompiled when
     * it changes.
     */
    public static final int DB_VERSION_TRANSFER_FINISH = 14;
    
    //文件目录表id
    public static final String TRANSFER_FINISH_FIlE_GROUP_ID = "transfer_finish_file_group_id" ;
    
    //文件目录表batchId
    public static final String TRANSFER_FINISH_FILE_GROUP_BATCHID = "transfer_finish_file_group_batchid" ;
    
    //文件目录表 手机端文件夹目录
    public static final String TRANSFER_FINISH_FILE_GROUP_PATH = "transfer_finish_file_group_path" ;
    
    //文件上传完全路径
    public static final String TRANSFER_FINISH_UPLOAD_FULLPATH_NAME = "transfer_finish_upload_fullpath_name" ;
    
    //文件摘要
    public static final String TRANSFER_FINISH_FILE_DIGEST = "transfer_finish_file_digest" ;
    
    /**
     * Blocks instantiation, since the class holds no instance state.
     */
    private DBTransFinishedInfo()
    {
        
    }
}
