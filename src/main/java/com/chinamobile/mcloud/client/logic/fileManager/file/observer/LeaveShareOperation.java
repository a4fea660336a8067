/*
 * Sends a leave-share request for the account, covering the given folder and file id arrays. The
 * arrays are assigned to the request input directly, with no null or length checks here.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.leaveshare.LeaveShareReq;
import com.huawei.mcs.cloud.share.request.LeaveShare;

public class LeaveShareOperation extends BaseFileOperation {

    private String account;
    private String[] catalogIDList;
    private String[] contentIDList;

    public LeaveShareOperation(Context context, String account, String[] catalogIDList, String[] contentIDList, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.catalogIDList = catalogIDList;
        this.contentIDList = contentIDList;
        this.callback = callBack;
    }

    /**
     * Each call builds and sends a new LeaveShare request from the stored values.
     */
    @Override
    public void doRequest() {
        LeaveShare request = new LeaveShare("",this);
        request.input = new LeaveShareReq();
        request.input.account = account;
        request.input.catalogIDList = catalogIDList;
        request.input.contentIDList = contentIDList;
        request.send();
    }

}
