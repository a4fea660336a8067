/*
 * Contract fulfilled by DiskMusicPresenter: paged music loading, copying items, and the create,
 * poll and cancel steps of a batch task.
 */
package com.chinamobile.fakit.business.cloud.presenter;

public interface IDiskMusicPrenter {
    void getDiskMusicData(Integer pageNumber, Integer pageSize, String fileType, String orderBy , boolean showLoading);

    void copyContentsMCS(String fromCatalogID, String toCatalogID, String[] ids);

    void createBatchOprTask(String srcAlbumID, String dstAlbumID, String[] uniqueIDs);

    void queryBatchOprTaskDetail(String taskID);

    void cancelBatchOprTask(String taskID);
}
