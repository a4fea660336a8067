/*
 * Declares the callbacks for a screen that picks a target album. It lists albums, loads one
 * album's contents in pages, and runs the batch copy task flow of create, query, cancel and direct
 * copy. Each step has success and failure callbacks, and several failures receive an int code
 * instead of a message.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public interface ISelectCloudAlbumView extends IBaseView {
    void showAlbumListNoNetView(int viewType);

    void showLoadView();

    void showNotNetView();

    void hideLoadingView();

    void queryFamilyCloudListSuccess(QueryFamilyCloudRsp data);

    void queryFamilyCloudListFail(String errorCode);


    void createBatchOprTaskSuccess(String outLinkID);

    void createBatchOprTaskFailure(int copyMcsToPhoto);

    void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask);

    void queryBatchOprTaskDetailFailure(String token, String errorCode);

    void cancelBatchOprTaskSuccess(String s);

    void cancelBatchOprTaskFailure(String message);

    void copyContentsMCSSuccess(String s);

    void copyContentsMCSFailed(String message);

    /**
     * The page size travels with the response, so paging can be computed from it.
     */
    void queryAlbumSuccess(QueryCloudPhotoRsp data, int pageSize);

    void queryAlbumFailed(int copyMcsToPhoto);
}
