/*
 * Queries the shares the account has received that are still unread, filtered by shrType. Unlike
 * the paged list operations, it sets no PageToken, so the request carries no item range.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.getsharelist.GetShareListReq;
import com.huawei.mcs.cloud.share.request.GetShareList;

/**
 * 获取未读分享的数据
 */

public class GetUnReadShareOperation extends BaseFileOperation {

    private String account;
    private int shrType;

    public GetUnReadShareOperation(Context context, String account, int shrType, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.callback = callBack;
        this.shrType = shrType;//shrType:1个人，2family
    }

    /**
     * Each call creates and sends a new request, with fixed flags for unread, no content info,
     * received and normal status.
     */
    public void doRequest(){
        GetShareList request = new GetShareList("",this);
        request.input = new GetShareListReq();
        request.input.account = account;
        request.input.readStatus= 2;//未读
        request.input.retrievalItem = 1;//不需要content信息
        request.input.sndRcv = 1;//别人分享给我的
        request.input.status = 2;//正常
        request.input.shrType = shrType;
        request.send();
    }
}
