/*
 * Sends the packed CreatMultiCatalogReq to "/richlifeApp/devapp/ICatalog" and parses the XML reply
 * into a CreatMultiCatalogOutput. No extra request header is set here. input must be assigned
 * before the body is requested. onSuccess reads the inherited mcsResponse, so output is only
 * meaningful after a reply.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.creatmulticatalog.CreatMultiCatalogOutput;
import com.huawei.mcs.transfer.file.data.creatmulticatalog.CreatMultiCatalogReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CreatMultiCatalog extends FileRequest {
    private static final String TAG = "CreatMultiCatalog";

    /**
     * Its pack() result is the entire request body.
     */
    public CreatMultiCatalogReq input;

    public CreatMultiCatalogOutput output;

    public CreatMultiCatalog(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing request object is reported as IllegalInputParam rather than sent.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "creatMultiCatalogReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onSuccess() {
        // Parse exceptions are caught, and result is set to IllegalOutputParam with "parse xml
        // error". output stays unassigned in that case, and 0 is returned regardless.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(CreatMultiCatalogOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), creatMultiCatalogOutput = " + output);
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
