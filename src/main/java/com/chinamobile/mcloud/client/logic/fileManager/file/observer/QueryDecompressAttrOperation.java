/*
 * Queries the attributes of a compressed file, given its owner and content id. As in
 * PreviewDecompressionFileOperation, the latest request is kept in a field so that cancel can stop
 * it. getQueryDecompressAttr exposes that request to callers.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.querydecompressionattr.QueryDecompressAttrInput;
import com.huawei.mcs.transfer.file.request.QueryDecompressAttr;

public class QueryDecompressAttrOperation extends BaseFileOperation {

    private QueryDecompressAttr queryDecompressAttr = null;

    private String contentID;
    private String ownerMSISDN;

    /**
     * The owner comes before the content id, the reverse of the order in
     * PreviewDecompressionFileOperation's constructor.
     */
    public QueryDecompressAttrOperation(Context context, String ownerMSISDN , String contentID, BaseFileCallBack callBack) {
        super(context);
        this.ownerMSISDN = ownerMSISDN;
        this.contentID = contentID;
        this.callback = callBack;
    }
    public void cancel(){
        McsRequest request = queryDecompressAttr;
        if(request !=null)
            request.cancel();
    }

    @Override
    public void doRequest() {
        queryDecompressAttr = new QueryDecompressAttr("",this);
        queryDecompressAttr.input = new QueryDecompressAttrInput();
        queryDecompressAttr.input.ownerMSISDN = ownerMSISDN;
        queryDecompressAttr.input.contentID = contentID;
        queryDecompressAttr.send();
    }

    /**
     * Returns null until the first doRequest, and after that the most recent request object.
     */
    public QueryDecompressAttr getQueryDecompressAttr() {
        return queryDecompressAttr;
    }
}
