/*
 * Builds a batch-task request for a shared outer link, sends it and uses this operator as the
 * request's callback. Results reach the BaseFileCallBack stored in the constructor. create has to
 * run before doRequest, because doRequest sends the request that create builds.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask.CreateOuterLinkBatchOprTaskInput;
import com.huawei.mcs.cloud.share.request.CreateOuterLinkBatchOprTask;

import java.util.List;

public class CreateOuterLinkBatchOprTaskOperator extends BaseFileOperation {
    private CreateOuterLinkBatchOprTask createOuterLinkBatchOprTask;

    public CreateOuterLinkBatchOprTaskOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        // Assigns the inherited callback field that BaseFileOperation reports through.
        callback = callBack;
    }

    public void create(String msisdn, String linkID, String newCatalogID, List<String> catalogInfoList, List<String> contentInfoList) {
        // Each call builds a fresh request with an empty tag, replacing any earlier one.
        createOuterLinkBatchOprTask = new CreateOuterLinkBatchOprTask("", this);
        createOuterLinkBatchOprTask.input = new CreateOuterLinkBatchOprTaskInput();
        createOuterLinkBatchOprTask.input.msisdn = msisdn;
        // The task type is always "1"; no other value is sent from here.
        createOuterLinkBatchOprTask.input.taskType = "1";
        createOuterLinkBatchOprTask.input.linkID = linkID;
        createOuterLinkBatchOprTask.input.newCatalogID = newCatalogID;
        // Null or empty lists become empty arrays, so the request never carries null. For example,
        // a null catalog list with content ["a"] sends catalogInfoList = [] and contentInfoList =
        // ["a"].
        String[] catalogInfoArr = new String[0];
        String[] contentInfoArr = new String[0];

        if (catalogInfoList != null && catalogInfoList.size() > 0) {
            catalogInfoArr = catalogInfoList.toArray(new String[0]);
        }

        if (contentInfoList != null && contentInfoList.size() > 0) {
            contentInfoArr = contentInfoList.toArray(new String[0]);
        }

        createOuterLinkBatchOprTask.input.catalogInfoList = catalogInfoArr;
        createOuterLinkBatchOprTask.input.contentInfoList = contentInfoArr;
        doRequest();
    }

    @Override
    public void doRequest() {
        // Sends whatever create built most recently.
        createOuterLinkBatchOprTask.send();
    }
}
