package com.chinamobile.fakit.business.album.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

import java.util.List;

/**
 * @desc : 添加到相册数据接口
 */
public interface IAddToOtherAlbumModel extends IBaseModel {

    /**
     * 移动到相册
     */
    void addToOtherAlbum(List<String> cloudIDs, String destPath, FamilyCallback<CopyContentToPhotoDirRsp> callback);

    /**
     * 查询相册详情 查询从云盘上传的
     */
    void queryCloudPhoto(String cloudId, int photoType, FamilyCallback<QueryCloudPhotoRsp> callback);

    /**
     * 复制文件
     *
     * @param srcCloudId
     * @param srcPath
     * @param destCloudId
     * @param destPath
     * @param contentIds
     * @param callback
     */
    void copyContents(String srcCloudId,
                      String srcPath,
                      String destCloudId,
                      String destPath,
                      String[] contentIds,
                      FamilyCallback<CopyContentsRsp> callback);

    /**
     * 创建异步任务
     *
     * @param type
     * @param srcCloudId
     * @param srcPath
     * @param destCloudId
     * @param destPath
     * @param contentIds
     * @param callback
     */
    void createBatchOprTask(int type, String srcCloudId, String srcPath,
                            String destCloudId, String destPath,
                            String[] contentIds, FamilyCallback<CreateBatchOprTaskRsp> callback);

    /**
     * 查询异步任务详情
     *
     * @param taskId
     * @param callback
     */
    void queryBatchOprTaskDetail(String taskId, FamilyCallback<QueryBatchOprTaskDetailRsp> callback);

    /**
     * 中止任务
     *
     * @param taskId
     * @param callback
     */
    void cancelBatchOprTask(String taskId, FamilyCallback<CancelBatchOprTaskRsp> callback);

}
