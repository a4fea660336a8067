/*
 * Requests the out-link share channels for one account. doRequest creates a
 * QueryOutLinkShareChannel request, fills only its account field and sends it. No reference to the
 * request is kept, so there is no cancel.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel.QueryOutLinkShareChannelInput;
import com.huawei.mcs.cloud.share.request.QueryOutLinkShareChannel;

public class QueryOutLinkShareChannelOperation extends BaseFileOperation {
    private String account;
    public QueryOutLinkShareChannelOperation(Context context, String account, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
        this.account = account;
    }

    @Override
    public void doRequest() {
        QueryOutLinkShareChannel queryOutLinkShareChannel = new QueryOutLinkShareChannel("", this);
        // A new input object is made on each call, so nothing carries over between repeated
        // doRequest calls.
        queryOutLinkShareChannel.input = new QueryOutLinkShareChannelInput();
        queryOutLinkShareChannel.input.account = this.account;
        queryOutLinkShareChannel.send();
    }

}
