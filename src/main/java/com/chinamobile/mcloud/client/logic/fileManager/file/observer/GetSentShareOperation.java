/*
 * Sends a share-list query in the direction that GetReceiveShareOperation does not use (sndRcv 0),
 * for the range startIndex to endIndex of the given account. The request is built the same way as
 * the received-share query, with the same fixed order, readStatus, retrievalItem and status
 * values. shrType is always 2, and no constructor can change it.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.PageToken;
import com.huawei.mcs.cloud.share.data.getsharelist.GetShareListReq;
import com.huawei.mcs.cloud.share.request.GetShareList;

/**
 * 获取自己给别人的分享
 */

public class GetSentShareOperation extends BaseFileOperation {

    private String account;
    private int startIndex;
    private int endIndex;

    public GetSentShareOperation(Context context, String account, int startIndex, int endIndex, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.callback = callBack;
    }

    public void doRequest(){
        GetShareList request = new GetShareList("",this);
        request.input = new GetShareListReq();
        request.input.account = account;
        request.input.pageToken = new PageToken();
        request.input.pageToken.endRange = endIndex;
        request.input.pageToken.order = 0;
        request.input.pageToken.orderField = 0;
        request.input.pageToken.startRange = startIndex;
        request.input.readStatus= 0;
        request.input.retrievalItem = 0;
        // 0 is the only direction value that sets this query apart from the received-share query,
        // which sends 1.
        request.input.sndRcv = 0;
        request.input.status = 2;
        request.input.shrType = 2;
        request.send();
    }


}
