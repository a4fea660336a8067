/*
 * Replies to specific shares. doRequest sends a ReplyShare request that carries the given content
 * and catalog ID lists, with replyAllFlag set to 0, where ReplyAllShareOperate sets it to 1.
 * readStatus and status are fixed.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.replyshare.ReplyShareReq;
import com.huawei.mcs.cloud.share.request.ReplyShare;

public class ReplyShareFileOperation extends BaseFileOperation{
    private String account;
    private String[] contentIds;
    private String[] catalogIds;
    /**
     * Content IDs come before catalog IDs in the parameter list. Swapping the arguments would send
     * each list in the other's field.
     */
    public ReplyShareFileOperation(Context context, String account, String[] contentIds, String[] catalogIds, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.contentIds = contentIds;
        this.catalogIds = catalogIds;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        ReplyShare replyShare = new ReplyShare("", this);
        replyShare.input = new ReplyShareReq();
        replyShare.input.account = account;
        replyShare.input.readStatus = 1;
        replyShare.input.replyAllFlag = 0;
        replyShare.input.status = 0;
        replyShare.input.catalogIDList = catalogIds;
        replyShare.input.contentIDList = contentIds;
        replyShare.send();
    }

}
