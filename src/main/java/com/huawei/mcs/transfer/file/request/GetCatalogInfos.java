/*
 * Sends a query to "/richlifeApp/devapp/saes_nd.ICatalog", a different path from the ICatalog one
 * used by the catalog-changing requests. The body is input.pack(), and the XML reply is parsed
 * into a GetCatalogInfosOutput. input must be set before the body is requested. output is only
 * filled once onSuccess runs on the inherited mcsResponse.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getcataloginfos.GetCatalogInfosOutput;
import com.huawei.mcs.transfer.file.data.getcataloginfos.GetCatalogInfosReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetCatalogInfos extends FileRequest {
    private static final String TAG = "GetCatalogInfos";

    public GetCatalogInfosReq input;

    public GetCatalogInfosOutput output;

    public GetCatalogInfos(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_nd.ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "input is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        // If the parser returns null, output.toString() throws, and the catch below reports that
        // as the same IllegalOutputParam parse error. 0 is returned either way.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(GetCatalogInfosOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), getContentInfoOutput = " + output.toString());
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
