/*
 * Queries the friend list of one out-link, identified by linkID under an account, over the range
 * given by bNum and eNum. The values are copied into a fresh QueryOutLinkFriendListInput and sent
 * in doRequest. No request reference is kept.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.queryOutLinkFriendList.QueryOutLinkFriendListInput;
import com.huawei.mcs.cloud.share.request.QueryOutLinkFriendList;

public class QueryOutLinkFriendListOperation extends BaseFileOperation {

    private String account;
    private String linkID;
    private int bNum;
    private int eNum;
    public QueryOutLinkFriendListOperation(Context context, String account, String linkID, int bNum, int eNum, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
        this.account = account;
        this.linkID = linkID;
        this.bNum = bNum;
        this.eNum = eNum;
    }

    @Override
    public void doRequest() {
        QueryOutLinkFriendList queryOutLinkFriendList = new QueryOutLinkFriendList("", this);
        queryOutLinkFriendList.input = new QueryOutLinkFriendListInput();
        queryOutLinkFriendList.input.account = this.account;
        queryOutLinkFriendList.input.linkID = this.linkID;
        // bNum and eNum pass through unchecked, so the caller is responsible for their order and
        // range.
        queryOutLinkFriendList.input.bNum = this.bNum;
        queryOutLinkFriendList.input.eNum = this.eNum;
        queryOutLinkFriendList.send();
    }
}
