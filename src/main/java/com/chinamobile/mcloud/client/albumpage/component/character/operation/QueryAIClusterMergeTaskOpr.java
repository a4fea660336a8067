/*
 * Looks up a cluster merge task by its task ID for an account. query builds the request, stores it
 * and calls doRequest, which sends that stored request, so doRequest cannot run before query. Each
 * query call replaces the previous request object.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.opr.QueryAIClusterMergeTask;
import com.huawei.mcs.cloud.album.character.opr.QueryAIClusterMergeTaskReq;

public class QueryAIClusterMergeTaskOpr extends BaseFileOperation {
    private QueryAIClusterMergeTask queryAIClusterMergeTask;

    public QueryAIClusterMergeTaskOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        queryAIClusterMergeTask.send();
    }

    public void query(String acc, String taskID) {
        QueryAIClusterMergeTaskReq req = new QueryAIClusterMergeTaskReq();
        req.account = acc;
        req.taskID = taskID;

        queryAIClusterMergeTask = new QueryAIClusterMergeTask("", this);
        queryAIClusterMergeTask.input = req;
        doRequest();
    }
}
