/*
 * Builds a GetOutLinkGeneral request for one outer link and sends it at once. The request carries
 * the account, link ID, an optional password, a catalog ID and five int values copied as given.
 * Results come back through the BaseFileCallBack given to the constructor. query must run before
 * doRequest.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.getOutLinkGeneral.GetOutLinkInfoInput;
import com.huawei.mcs.cloud.share.request.GetOutLinkGeneral;

public class GetOutLinkGeneralOperator extends BaseFileOperation {

    private GetOutLinkGeneral mGetOutLinkGeneral;

    public GetOutLinkGeneralOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        callback = callBack;
    }

    @Override
    public void doRequest() {
        // Sends the request from the latest query call.
        mGetOutLinkGeneral.send();
    }

    /**
     * account and linkID are marked NonNull. psw and pCaID carry no such mark and are copied
     * unchanged, null included, as are the five ints.
     */
    public void query(@NonNull String account, @NonNull String linkID, String psw, String pCaID, int caSrt, int coSrt, int srtDr, int bNum, int eNum) {
        // A new request with an empty tag replaces the earlier one on each call.
        mGetOutLinkGeneral = new GetOutLinkGeneral("", this);
        mGetOutLinkGeneral.input = new GetOutLinkInfoInput();
        mGetOutLinkGeneral.input.account = account;
        mGetOutLinkGeneral.input.linkID = linkID;
        mGetOutLinkGeneral.input.passwd = psw;
        mGetOutLinkGeneral.input.pCaID = pCaID;
        mGetOutLinkGeneral.input.caSrt = caSrt;
        mGetOutLinkGeneral.input.coSrt = coSrt;
        mGetOutLinkGeneral.input.srtDr = srtDr;
        mGetOutLinkGeneral.input.bNum = bNum;
        mGetOutLinkGeneral.input.eNum = eNum;

        doRequest();
    }
}
