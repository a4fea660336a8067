/*
 * Pairs the view callbacks and presenter operations for a server-side batch task. The presenter
 * creates, queries and cancels a task by its ID, and reports each outcome back through the
 * matching success or failure method on the view.
 */
package com.chinamobile.mcloud.client.ui.store.copycontent;

import android.os.Bundle;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.List;

public interface BatchOprTaskContract {

    interface view {
        /**
         * BatchOprTaskPresenter passes the new task ID here, not an error code.
         */
        void createBatchOprTaskSuccess(String errCode);

        /**
         * BatchOprTaskPresenter always passes 2 as taskType.
         */
        void createBatchOprTaskFailure(int taskType, String errCode);

        void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask);

        void queryBatchOprTaskDetailFailure(String taskID, String resultCode);

        void cancelBatchOprTaskFailure(String errCode);

        void cancelBatchOprTaskSuccess(String errCode);
    }

    interface presenter {

        void createBatchOprTask(Bundle args, List<ContentInfo> contentInfoList, String destPath, CloudFileInfoModel selectModel);

        void createBatchOprTask(Bundle args, List<ContentInfo> contentInfoList, final List<CloudContent> cloudContentList, int rootCatalogType,
                                      String destPath, CloudFileInfoModel selectModel);

        void queryBatchOprTaskDetail(final String id);

        void cancelBatchOprTask(final String id);
    }
}
