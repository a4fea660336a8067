/*
 * Contract fulfilled by DiskFilePresenter: paged catalog loading, copying items between catalogs,
 * and creating, polling and cancelling a batch task by ID.
 */
package com.chinamobile.fakit.business.cloud.presenter;

public interface IDiskFilePrenter {
    void getDisk(String catalogID, String orderBy, int sortType, String catalogName,
                 int pageNumber, int pageSize,boolean showLoading);

    void copyContentsMCS(String fromCatalogID, String toCatalogID, String[] ids);

    void createBatchOprTask(String srcAlbumID, String dstAlbumID, String[] uniqueIDs);

    void queryBatchOprTaskDetail(String taskID);

    void cancelBatchOprTask(String taskID);
}
