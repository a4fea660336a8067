/*
 * Adds download progress, reported by HttpDownloadHelper as a 0–1 fraction, and a per-file
 * completion event to the common callback.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.restore;

import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;

public interface IDownloadCallBack extends ICommonCallBack
{
    
    /**
     * 下载过程回调
     */
    void onProgressChange(float process);
    
    /**
     * 下载单个完成
     */
    void onItemFinish(String filePath,boolean isCaiyun);
}
