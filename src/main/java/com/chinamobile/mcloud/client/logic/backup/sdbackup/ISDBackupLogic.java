package com.chinamobile.mcloud.client.logic.backup.sdbackup;

import android.os.Handler;

import com.chinamobile.mcloud.client.logic.model.FileModel;

import java.util.List;

/**
 * 清理空间逻辑操作接口
 */
public interface ISDBackupLogic
{
    /**
     * Sizes the given selection in the background. The count and size getters show partial totals
     * while it runs.
     */
    void calSelectFileSize(List<FileModel> selectedFileList);
    
    /**
     * <批量删除目录下的文件>
     */
    void delSDDownloadFile(List<DownloadModel> fileList);
    
    /**
     * @return the currentLoadFileList
     */
    List<DownloadModel> getCurrentLoadFileList();
    
    /**
     * @return the selectFileCount
     */
    int getSelectFileCount();
    
    /**
     * @return the selectFileSize
     */
    long getSelectFileSize();
    
    /**
     * @return the sortType
     */
    int getSortType();

    /**
     * 加载SD文件
     * @param currentRootFile
     */
    void loadSDFile(FileModel currentRootFile);
    

    /**
     * @param setCancel the cancel to set
     */
    void setCancel(boolean setCancel);
    
    /**
     * @param handler the handler to set
     */
    void setHandler(Handler handler);
    

    /**
     * @param sortType the sortType to set
     */
    void setSortType(int sortType);
}
