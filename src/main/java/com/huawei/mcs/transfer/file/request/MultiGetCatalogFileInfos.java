/*
 * Sends the caller's packed MultiGetCatalogInfosReq in one request and parses the XML reply into
 * output. getRequestBody rejects a null input and returns the packed text without an XML
 * declaration. onSuccess parses the inherited mcsResponse and logs the parsed object. A parse
 * failure is stored in result as IllegalOutputParam with its own description instead of being
 * thrown, so result must be checked before output is used.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosOutput;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class MultiGetCatalogFileInfos extends FileRequest {
    private static final String TAG = "MultiGetCatalogFileInfos";
    /** 接口入参 */
    public MultiGetCatalogInfosReq input;

    /** 输出结果 */
    public MultiGetCatalogInfosOutput output;

    public MultiGetCatalogFileInfos(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // If this throws, the log line is skipped and output keeps its earlier value.
            this.output = new XmlParser().parseXmlString(MultiGetCatalogInfosOutput.class, mcsResponse);
            Logger.d(TAG, "MultiGetCatalogFileInfos parse() output " + this.output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            // This description differs from the "parse xml error" text used by most other requests
            // here.
            result.mcsDesc = "Parsing xml to MultiGetCatalogInfosRes failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // 0 is returned whether or not parsing succeeded.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        String requestBody = null;
        if (input == null)
        {
            // A null input is rejected before pack() can be called on it.
            throw new McsException(McsError.IllegalInputParam, "multiGetCatalogInfosReq is null", 0);
        }
        requestBody = input.pack();

        return requestBody;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        // This path differs from the plain ICatalog path used by the other catalog requests in
        // this package.
        return "/richlifeApp/devapp/saes_nd.ICatalog";
    }

}
