/*
 * Declares paged photo and family-cloud queries, copying items between catalogs, and creating,
 * polling and cancelling a batch task by ID.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public interface ISelectCloudAlbumPresenter {
    void queryCloudPhoto(String pCID, int pageNumber);
    void queryFamilyCloud(PageInfo pageInfo);
    void copyContentsMCS(String fromCatalogID, String toCatalogID, String[] uniqueIDs);
    void createBatchOprTask(String srcAlbumID, String dstAlbumID, String[] uniqueIDs);
    void queryBatchOprTaskDetail(String taskID);
    void cancelBatchOprTask(String taskID);
}
