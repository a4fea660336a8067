/*
 * Sends a share-list query for shares the given account has received, covering the item range from
 * startNum to endNum. The constructors only store the query values and callback. doRequest copies
 * them into a new GetShareList request, handing this operation to the request, and sends it. Every
 * other query field is fixed: sort order and field 0, readStatus 0, retrievalItem 0 and status 2.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.PageToken;
import com.huawei.mcs.cloud.share.data.getsharelist.GetShareListReq;
import com.huawei.mcs.cloud.share.request.GetShareList;

/**
 * 获取别人给我的分享
 */

public class GetReceiveShareOperation extends BaseFileOperation {

    private String account;
    private int startNum;
    private int endNum;
    private int shrType;

    public GetReceiveShareOperation(Context context, String account, int startNum, int endNum, int shrType, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.startNum = startNum;
        this.endNum = endNum;
        this.shrType = shrType;
        this.callback = callBack;
    }

    /**
     * Same as the full constructor except that shrType is always 2.
     */
    public GetReceiveShareOperation(Context context, String account, int startNum, int endNum, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.startNum = startNum;
        this.endNum = endNum;
        this.shrType = 2;
        this.callback = callBack;
    }

    /**
     * Each call builds and sends a new request, so calling it again repeats the same range query.
     */
    public void doRequest(){
        GetShareList request = new GetShareList("", this);
        request.input = new GetShareListReq();
        request.input.account = account;
        request.input.pageToken = new PageToken();
        request.input.pageToken.endRange = endNum;
        request.input.pageToken.order = 0;
        request.input.pageToken.orderField = 0;
        request.input.pageToken.startRange = startNum;
        request.input.readStatus= 0;
        request.input.retrievalItem = 0;
        // The direction flag is the only input that differs from GetSentShareOperation, which
        // sends 0 here.
        request.input.sndRcv = 1;//接收
        request.input.status = 2;
        request.input.shrType = shrType;
        request.send();
    }
}
