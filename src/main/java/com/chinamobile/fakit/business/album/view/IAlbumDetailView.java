/*
 * Defines callbacks for an album detail screen. A presenter uses them to report album loads from
 * the network or the local database, check results, empty and no-more-pages states, and photo
 * deletion. They also cover album and family cloud lookups, download URL retrieval and batch
 * operation tasks. Paged callbacks carry total and pageIndex along with the items, while the
 * database variants take items only. Most requests have both a success and a failure callback, so
 * an implementation must handle both sides.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

import java.util.ArrayList;
import java.util.List;

public interface IAlbumDetailView extends IBaseView {

    void onLoadAlbumSuccess(List<AlbumDetailItem> items, int total, int pageIndex);

    void onLoadAlbumSuccessDB(List<ContentInfo> items);

    void onCheckAlbumSuccess(List<ContentInfo> items, int total, int pageIndex);

    void onCantLoadMore();

    void onLoadAlbumError(String error);

    void onCheckAlbumError(String error);

    void onLoadAlbumFromDbSuccess(ArrayList<AlbumDetailItem> items);

    void onLoadAlbumEmpty();

    void onNetworkError();

    void deletePhotoSuccess();

    void deletePhotoFailed();

    void queryAlbumSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp);

    void queryAlbumFailed(String msg);

    void querFamilyCloudFail(String error);

    void queryFamilyCloudSuccess(FamilyCloud familyCloud);

    void getDownloadFileUrlFailed();

    void getDownloadFileUrlSuccess(String url, String pGuid, GetDownloadFileURLRsp getDownloadFileURLRsp);

    void loadFail(String msg);

    void loadFailDB(String msg);

    void createBatchOprTaskSuccess(String batchOprTaskId);

    void createBatchOprTaskFailure(int errorCode);

    void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask);

    void queryBatchOprTaskDetailFailure(String error, String batchOprTaskId);

}
