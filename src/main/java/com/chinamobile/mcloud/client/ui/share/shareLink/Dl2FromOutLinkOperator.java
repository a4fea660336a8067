/*
 * Builds a Dl2FromOutLink request for an outer link, with the account, link ID, parent catalog ID
 * and the chosen catalog and content ID lists, then sends it. Results come back through the
 * BaseFileCallBack given to the constructor. query must run before doRequest.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.dl2DFromOutLink.Dl2DFromOutInput;
import com.huawei.mcs.cloud.share.request.Dl2FromOutLink;

import java.util.List;

public class Dl2FromOutLinkOperator extends BaseFileOperation {

    private Dl2FromOutLink mDl2FromOutLink;

    public Dl2FromOutLinkOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        callback = callBack;
    }

    @Override
    public void doRequest() {
        // Sends the request from the latest query call.
        mDl2FromOutLink.send();
    }

    public void query(String account, String linkID, String pCaID, List<String> catalogInfoList, List<String> contentInfoList) {
        // A new request with an empty tag replaces the previous one on each call.
        mDl2FromOutLink = new Dl2FromOutLink("", this);
        mDl2FromOutLink.input = new Dl2DFromOutInput();
        mDl2FromOutLink.input.account = account;
        mDl2FromOutLink.input.linkID = linkID;
        mDl2FromOutLink.input.pCaID = pCaID;
        // Both lists are passed on as given, null included, with no conversion to arrays.
        mDl2FromOutLink.input.caIDLst = catalogInfoList;
        mDl2FromOutLink.input.coIDLst = contentInfoList;

        doRequest();
    }
}
