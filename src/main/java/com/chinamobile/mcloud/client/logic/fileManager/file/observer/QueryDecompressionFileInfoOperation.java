/*
 * Fetches catalog and file info for a set of file IDs under one account. It builds a
 * MultiGetCatalogFileInfos request from the constructor's values and sends it when doRequest runs.
 * The operation passes itself into the request and keeps the caller's callback in the inherited
 * callback field. cancel can stop the request only after doRequest has created it.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.transfer.file.request.MultiGetCatalogFileInfos;

public class QueryDecompressionFileInfoOperation extends BaseFileOperation {

    private MultiGetCatalogFileInfos mMultiGetCatalogFileInfos = null;

    public String account;
    public String[] fileIDList;

    public QueryDecompressionFileInfoOperation(Context context, String account, String[] fileIDList, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.fileIDList = fileIDList;
        this.callback = callBack;
    }

    public void cancel() {
        // The field stays null until doRequest runs, so calling cancel first does nothing.
        if (mMultiGetCatalogFileInfos != null) {
            mMultiGetCatalogFileInfos.cancel();
        }
    }

    @Override
    public void doRequest() {
        // Each doRequest call builds a new request and replaces the stored reference, so cancel
        // reaches only the latest one.
        mMultiGetCatalogFileInfos = new MultiGetCatalogFileInfos("", this);
        mMultiGetCatalogFileInfos.input = new MultiGetCatalogInfosReq();
        mMultiGetCatalogFileInfos.input.account = account;
        mMultiGetCatalogFileInfos.input.fileIDList = fileIDList;

        mMultiGetCatalogFileInfos.send();
    }
}
