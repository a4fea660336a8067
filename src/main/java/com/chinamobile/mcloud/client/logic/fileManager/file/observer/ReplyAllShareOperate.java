/*
 * Marks all shares for an account as replied in one call. doRequest sends a ReplyShare request
 * with replyAllFlag set to 1 and no content or catalog lists.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.replyshare.ReplyShareReq;
import com.huawei.mcs.cloud.share.request.ReplyShare;

public class ReplyAllShareOperate extends BaseFileOperation{
    private String account;
    public ReplyAllShareOperate(Context context, String account, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        ReplyShare replyShare = new ReplyShare("", this);
        replyShare.input = new ReplyShareReq();
        replyShare.input.account = account;
        // These fixed readStatus and status values are the same as in ReplyShareFileOperation;
        // only replyAllFlag and the ID lists differ.
        replyShare.input.readStatus = 1;
        replyShare.input.replyAllFlag = 1;
        replyShare.input.status = 0;
        replyShare.send();
    }

}
