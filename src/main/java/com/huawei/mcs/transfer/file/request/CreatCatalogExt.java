/*
 * Sends a create-catalog request to "/richlifeApp/devapp/ICatalog", using input.pack() as the
 * whole body, and parses the reply into a CreatCatalogOutput. It shares the path with
 * CopyContentCatalog and CreatMultiCatalog. Unlike CopyContentCatalog, it adds no
 * "x-ClientOprType" header. input must be set before the body is built.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.createcatalogext.CreatCatalogInput;
import com.huawei.mcs.transfer.file.data.createcatalogext.CreatCatalogOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CreatCatalogExt extends FileRequest {
    /**
     * Log lines from this class carry this tag value, which is the same value CopyContentCatalog
     * uses.
     */
    private static final String TAG = "CopyContentCatalog";

    public CreatCatalogInput input;

    public CreatCatalogOutput output;

    public CreatCatalogExt(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input raises IllegalInputParam before any body is built.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "creatCatalogInput is null", 0);
        }

        return input.pack();
    }


    @Override
    protected int onSuccess() {
        // On a parse failure, result records IllegalOutputParam with "parse xml error" and output
        // is not assigned. 0 is returned in both outcomes.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(CreatCatalogOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), creatCatalogOutput = " + output);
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
