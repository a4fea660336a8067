/*
 * Wraps a GetOutLinkInfo request for a share link's contents in the BaseFileOperation flow. query
 * builds a fresh request from its arguments, with this object as the request's callback target,
 * then sends it through doRequest. doRequest alone works only after query has created
 * mGetOutLinkInfo.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.getoutlinkinfo.GetOutLinkInfoInput;
import com.huawei.mcs.cloud.share.request.GetOutLinkInfo;

/**
 *查询外链信息Operator封装
 */
public class ShareLinkInfoOperator extends BaseFileOperation {

    private GetOutLinkInfo mGetOutLinkInfo;

    public ShareLinkInfoOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        // Stores the caller's callback in the field inherited from BaseFileOperation.
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        mGetOutLinkInfo.send();
    }

    public void query(@NonNull String account, @NonNull String linkID, String passwd, String pCaID, int caSrt, int coSrt, int srtDr, int bNum, int eNum) {
        // A new request is created for each call, so each query sends only its own input.
        mGetOutLinkInfo = new GetOutLinkInfo("", this);
        mGetOutLinkInfo.input = new GetOutLinkInfoInput();
        mGetOutLinkInfo.input.account = account;
        mGetOutLinkInfo.input.linkID = linkID;
        mGetOutLinkInfo.input.passwd = passwd;
        mGetOutLinkInfo.input.pCaID = pCaID;
        mGetOutLinkInfo.input.caSrt = caSrt;
        mGetOutLinkInfo.input.coSrt = coSrt;
        mGetOutLinkInfo.input.srtDr = srtDr;
        mGetOutLinkInfo.input.bNum = bNum;
        mGetOutLinkInfo.input.eNum = eNum;
        doRequest();
    }
}
