/*
 * Paging sizes plus status and depth codes used when syncing directory listings with the cloud.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.constant;

public interface SyncDirFileConstant {

    int PAGE_SIZE = 200;
    int PAGE_ClOUD_SIZE = 2000;
    //cloud新接口 使用20页码大小
    int PAGE_CLOUD_SIZE_NEW = 20;

    interface SyncCompleteStatus {
        int SYNC_COMPLETED = 1;// 同步完成,即该文件夹下的所有文件(夹)，都已经加入到数据库
        int SYNC_UNCOMPLETED = 0;// 同步未完成
    }

    /**
     * 遍历深度
     */
    interface SyncDepth {
        /**
         * Negative value, unlike the 0 and 1 depth codes beside it.
         */
        int ALL_DEPTH = -1;// 全部深度
        int CUR_DEPTH = 0;// 当前深度
        int NEXT_DEPTH = 1;// 下个深度
    }
}
