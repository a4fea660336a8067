/*
 * Lists the callbacks a category-detail view receives: detail loading results in three success and
 * three failure variants (plain, DB and Check), photo deletion, creation and polling of batch
 * operation tasks, and a no-network state.
 */
package com.chinamobile.fakit.business.category.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;

import java.util.List;

public interface ICategoryDetialView extends IBaseView {

    //获取分类详情
    void getCategoryDetailSuccess(QueryThingsContentRsp queryThingsContentRsp);
    void getCategoryDetailSuccessDB(List<ImageInfo> imageInfos);
    void getCategoryDetailSuccessCheck(QueryThingsContentRsp queryThingsContentRsp);
    void getCategoryDetailFailed(String errorMsg);
    void getCategoryDetailFailedDB(String errorMsg);
    void getCategoryDetailFailedCheck(String errorMsg);

    //删除照片
    void deletePhotoSuccess();
    void deletePhotoFailed(boolean needUpdate);
    //创建批量操作任务接口
    void createBatchOprTaskSuccess(String taskId);
    void createBatchOprTaskFailure(int errorCode);
    //查询批量任务操作结果
    void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask);
    /**
     * The failure callback carries the batch task id along with the error code, so the view can
     * tell which task failed.
     */
    void queryBatchOprTaskDetailFailure(String errorCode,String batchTaskId);
    void showNotNetView();


}
