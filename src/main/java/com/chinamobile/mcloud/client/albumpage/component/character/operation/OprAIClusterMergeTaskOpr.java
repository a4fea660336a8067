/*
 * Starts a server task that merges several clusters into a cover cluster. merge builds the
 * request, stores it and sends it through doRequest, which needs merge to have run first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterMergeTask;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterMergeTaskReq;

public class OprAIClusterMergeTaskOpr extends BaseFileOperation {

    /**
     * The field has the same name as the request class. Java reads the name as the class in type
     * and new positions, and as this field everywhere else.
     */
    private OprAIClusterMergeTask OprAIClusterMergeTask;

    public OprAIClusterMergeTaskOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        OprAIClusterMergeTask.send();
    }

    public void merge(String acc, String coverClassID, String id, String[] classIDList) {
        OprAIClusterMergeTaskReq req = new OprAIClusterMergeTaskReq();
        req.account = acc;
        req.coverClassID = coverClassID;
        req.coverClassIDTitle = id;
        req.classIDList = classIDList;

        OprAIClusterMergeTask = new OprAIClusterMergeTask("", this);
        OprAIClusterMergeTask.input = req;
        doRequest();
    }
}
