/*
 * Sends one request for the details of a single cloud content item, named by owner account,
 * content ID and ID path. The reply goes to the inherited handling, because this operation is
 * passed as the request's listener.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.getcontentinfo.GetContentInfoInput;
import com.huawei.mcs.transfer.file.request.GetContentInfo;

public class GetContentInfoOperation extends BaseFileOperation {
    private String contentID;
    private String idPath;
    private String msisdn;


    /**
     * msisdn is sent as ownerMSISDN and idPath as path.
     */
    public GetContentInfoOperation(Context context, String msisdn, String contentID, String idPath, BaseFileCallBack callBack) {
        super(context);
        this.msisdn = msisdn;
        this.contentID = contentID;
        this.idPath = idPath;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        // A new request is built on every call from the values given to the constructor.
        final GetContentInfo getContentInfo = new GetContentInfo("", this);
        getContentInfo.input = new GetContentInfoInput();
        getContentInfo.input.contentID = this.contentID;
        getContentInfo.input.entryShareCatalogID ="";
        getContentInfo.input.ownerMSISDN = this.msisdn;
        getContentInfo.input.path = this.idPath;
        getContentInfo.send();
    }


}
