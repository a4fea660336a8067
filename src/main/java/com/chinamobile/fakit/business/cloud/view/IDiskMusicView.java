/*
 * Declares the callbacks for a music listing screen that loads its data as one response object and
 * shares the batch copy task flow of create, query, cancel and direct copy, each with success and
 * failure callbacks.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;

public interface IDiskMusicView extends IBaseView {

    void loadDataSuccess(IndividualContentRsp data);

    void loadDataFail(String error);

    void showLoadView();

    void hideLoadingView();

    void showNotNetView();

    void createBatchOprTaskSuccess(String s);

    void createBatchOprTaskFailure(int requestCode);

    void queryBatchOprTaskDetailSuccess(BatchOprTask task);

    void queryBatchOprTaskDetailFailure(String ev, String message);

    void cancelBatchOprTaskSuccess(String s);

    void cancelBatchOprTaskFailure(String error);

    void copyContentsMCSSuccess(String s);

    void copyContentsMCSFailed(String error);
}
