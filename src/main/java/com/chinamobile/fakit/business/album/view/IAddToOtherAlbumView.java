/*
 * Defines callbacks that a presenter calls on the add-to-other-album screen. They cover adding or
 * copying content into another album, paged album queries, loading the family cloud list, and a
 * batch operation task that is created, queried for detail and cancelled. Separate loading, hide
 * and no-network methods let the presenter drive progress and error display around each request.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public interface IAddToOtherAlbumView extends IBaseView {

    void addOtherAlbumSuccess(CopyContentToPhotoDirRsp copyContentToPhotoDirRsp);

    void hideLoadingView();

    void showNotNetView();

    void showLoadView();

    void onCopyToOtherAlbumSuccess(CopyContentsRsp copyContentsRsp);

    void onCopyToOtherAlbumFailed(String msg, boolean isNet);

    void queryAlbumSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp, int pageIndex);

    void showAsyncDialog();

    void showAlbumListNoNetView(int code);

    void queryAlbumFailed(int code);

    void queryFamilyCloudListSuccess(QueryFamilyCloudRsp familyCloudRsps);


    void queryFamilyCloudListFail();

    void createBatchOprTaskSuccess(String batchOprTaskId);

    void createBatchOprTaskFailure(int errorCode);

    void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask);

    void queryBatchOprTaskDetailFailure(String error, String batchTaskId);

    void cancelBatchOprTaskSuccess(String batchTaskId);

    void cancelBatchOprTaskFailure(String batchTaskId);
}
