/*
 * Queries decompression info for one content item, passing content ID, owner number, a path and a
 * start/end range into a QueryDecompressionInfo request that doRequest sends. The request object
 * is kept in a field, so cancel can reach it and getQueryDecompressionInfo can hand it to callers
 * after sending. The caller's callback is stored in the inherited callback field, and the
 * operation passes itself to the request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.querydecompressioninfo.QueryDecompressionInfoInput;
import com.huawei.mcs.transfer.file.request.QueryDecompressionInfo;

public class QueryDecompressionInfoOperation extends BaseFileOperation {

    private QueryDecompressionInfo queryDecompressionInfo = null;

    private String contentID;
    private String ownerMSISDN;
    private String decompressionPath;
    public int startNumber = -1;
    public int endNumber;

    public QueryDecompressionInfoOperation(Context context, String contentID,
                                  String ownerMSISDN, String decompressionPath, int startNumber, int endNumber, BaseFileCallBack callBack) {
        super(context);
        this.contentID = contentID;
        this.ownerMSISDN = ownerMSISDN;
        this.decompressionPath = decompressionPath;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.callback = callBack;
    }

    /**
     * Returns null until doRequest has run; after that it returns the request built by the most
     * recent doRequest call.
     */
    public QueryDecompressionInfo getQueryDecompressionInfo() {
        return queryDecompressionInfo;
    }

    public void cancel() {
        if (queryDecompressionInfo != null) {
            queryDecompressionInfo.cancel();
        }
    }

    @Override
    public void doRequest() {
        // A fresh request is built on each call, so this field, cancel and the getter all follow
        // only the latest send.
        queryDecompressionInfo = new QueryDecompressionInfo("", this);
        queryDecompressionInfo.input = new QueryDecompressionInfoInput();
        queryDecompressionInfo.input.contentID = this.contentID;
        queryDecompressionInfo.input.ownerMSISDN = this.ownerMSISDN;
        queryDecompressionInfo.input.decompressionPath = this.decompressionPath;
        // startNumber and endNumber are copied as given; nothing here checks the range, so the
        // caller must supply bounds the service accepts.
        queryDecompressionInfo.input.startNumber = this.startNumber;
        queryDecompressionInfo.input.endNumber = this.endNumber;

        queryDecompressionInfo.send();
    }
}
