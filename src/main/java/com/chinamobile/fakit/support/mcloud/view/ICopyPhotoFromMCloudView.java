/*
 * Callback contract for a screen: loading and no-network states, album creation results, and
 * success or failure results for creating, copying, querying and cancelling a batch operation
 * task.
 */
package com.chinamobile.fakit.support.mcloud.view;

import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;

public interface ICopyPhotoFromMCloudView {

    /**
     * 显示加载进度条
     */
    void showLoadView();
    /**
     * 隐藏加载进度条
     */
    void hideLoadingView();
    /**
     * 显示无网络提示
     */
    void showNotNetView();
    /**
     * 创建相册失败
     */
    void createAlbumFailed();
    /**
     * 创建相册成功
     */
    void createAlbumSuccess(CatalogInfo catalogInfo);

    void createBatchOprTaskSuccess(String batchId);

    void createBatchOprTaskFailure(int errorcode);


    void copyContentsMCSSuccess(String batchID);

    void copyContentsMCSFailed(String code);

    void queryBatchOprTaskDetailSuccess(BatchOprTask data);

    /**
     * Unlike the other failure callbacks, this one carries the batch id along with the error code.
     */
    void queryBatchOprTaskDetailFailure(String batchId,String errorcode);

    void cancelBatchOprTaskSuccess(String batchId);

    void cancelBatchOprTaskFailure(String failReason);
}
