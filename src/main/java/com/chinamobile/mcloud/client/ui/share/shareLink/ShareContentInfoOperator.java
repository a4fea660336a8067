/*
 * Sends a GetContentInfoFromOutLink request for one item of a link. The results go to this
 * operation as the request's listener, with the callback stored in the base class's callback
 * field.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink.GetContentInfoFromOutLinkInput;
import com.huawei.mcs.cloud.share.request.GetContentInfoFromOutLink;

public class ShareContentInfoOperator extends BaseFileOperation {

    private GetContentInfoFromOutLink mGetContentInfoFromOutLink;

    public ShareContentInfoOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        mGetContentInfoFromOutLink.send();
    }

    public void query(@NonNull String account, @NonNull String linkID, String contentId) {
        // Each query builds a new request and replaces the previous reference, so only the latest
        // request can be sent again through doRequest.
        mGetContentInfoFromOutLink = new GetContentInfoFromOutLink("", this);
        mGetContentInfoFromOutLink.input = new GetContentInfoFromOutLinkInput();
        mGetContentInfoFromOutLink.input.account = account;
        mGetContentInfoFromOutLink.input.linkID =  linkID;
        mGetContentInfoFromOutLink.input.contentId = contentId;
        doRequest();
    }
}
