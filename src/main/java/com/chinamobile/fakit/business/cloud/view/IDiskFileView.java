/*
 * Declares the callbacks for a screen that lists disk folders and files page by page and runs a
 * batch copy task: create it, query its progress, cancel it, or copy contents directly. Each step
 * has a success and a failure callback.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;

import java.util.List;

public interface IDiskFileView extends IBaseView {

    /**
     * Folders and files arrive as separate lists, with a next-page context string, page number and
     * total count for paging.
     */
    void getDiskSuccess(List<CatalogInfo> listCatalog, List<MCloudContentInfo> listContent, String nextPageCxt, int pageNum, int totalCount);

    void getDiskFailed(String error);

    void showLoadView(int type);

    void hideLoadingView();

    void showNotNetView();

    void createBatchOprTaskSuccess(String toString);

    /**
     * Creation failure carries an int code rather than an error string.
     */
    void createBatchOprTaskFailure(int requestCode);

    void queryBatchOprTaskDetailSuccess(BatchOprTask task);

    void queryBatchOprTaskDetailFailure(String token, String error);

    void cancelBatchOprTaskSuccess(String contentID);

    void cancelBatchOprTaskFailure(String error);

    void copyContentsMCSSuccess(String toString);

    void copyContentsMCSFailed(String error);
}
