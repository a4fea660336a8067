package com.chinamobile.fakit.business.album.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

/**
 * Contract for adding, copying or moving content into another album. It covers querying target
 * albums and family clouds and driving batch tasks by task ID.
 */
public interface IAddToOtherAlbumPresenter {

    /**
     * 查询相册
     *
     * @param catalogID
     * @param offset
     */
    void queryCloudPhoto(String catalogID, int offset);

    /**
     * 查询家庭云
     *
     * @param pageInfo
     */
    void queryFamilyCloud(PageInfo pageInfo);

    /**
     * 创建批量任务
     *
     * @param taskType      任务类型
     * @param catalogID     移动到 或 复制到 目标相册ID
     * @param srcCatalogID  源相册ID
     * @param newCatalogID  新建相册ID
     * @param contentIDList 文件
     */
    void createBatchOprTask(String taskType, String catalogID, String srcCatalogID, String newCatalogID, List<String> contentIDList);

    /**
     * 查询批量任务
     *
     * @param taskID
     */
    void queryBatchOprTaskDetail(String taskID);

    /**
     * 取消批量任务
     *
     * @param taskID
     */
    void cancelBatchOprTask(String taskID);

    /**
     * 添加至其他相册or新建
     *
     * @param contentIDList
     * @param oldCatalogID
     * @param albumInfo
     */
    void addOtherAlbum(List<String> contentIDList, String oldCatalogID, AlbumInfo albumInfo);


    /**
     * 复制到其他相册or新建
     *
     * @param srcCloudID
     * @param srcCatalogID
     * @param dstCloudID
     * @param dstCatalogID
     * @param contentIDList
     */
    void copyContents(String srcCloudID, String srcCatalogID, String dstCloudID, String dstCatalogID, List<String> contentIDList);

}
