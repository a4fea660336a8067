/*
 * Builds a DlFromOutLink request for an outer link from the account, link ID and the chosen
 * catalog and content ID lists, then sends it. Results come back through the BaseFileCallBack
 * given to the constructor. query must run before doRequest.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.dlFromOutLink.DlFromOutInput;
import com.huawei.mcs.cloud.share.request.DlFromOutLink;

import java.util.List;

public class DlFromOutLinkOperator extends BaseFileOperation {
    private DlFromOutLink mDlFromOutLink;

    public DlFromOutLinkOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        callback = callBack;
    }

    @Override
    public void doRequest() {
        // Sends the request built by the latest query call.
        mDlFromOutLink.send();
    }

    public void query(String account, String linkID, List<String> catalogInfoList, List<String> contentInfoList) {
        // A fresh request with an empty tag replaces any earlier one.
        mDlFromOutLink = new DlFromOutLink("", this);
        mDlFromOutLink.input = new DlFromOutInput();
        mDlFromOutLink.input.account = account;
        mDlFromOutLink.input.linkID = linkID;
        // Lists are stored as given, null included. Unlike Dl2FromOutLinkOperator, no parent
        // catalog ID is sent.
        mDlFromOutLink.input.caIDLst = catalogInfoList;
        mDlFromOutLink.input.coIDLst = contentInfoList;

        doRequest();
    }
}
