/*
 * Posts a copy request to "/richlifeApp/devapp/ICatalog" and parses the XML reply into a
 * CopyContentCatalogOutput. The body is input.pack(), and the request carries an "x-ClientOprType"
 * header of "23". input must be assigned before the body is requested. output is filled only when
 * onSuccess parses the inherited mcsResponse.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.copycontentcatalog.CopyContentCatalogInput;
import com.huawei.mcs.transfer.file.data.copycontentcatalog.CopyContentCatalogOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CopyContentCatalog extends FileRequest {
    private static final String TAG = "CopyContentCatalog";

    public CopyContentCatalogInput input;

    public CopyContentCatalogOutput output;

    public CopyContentCatalog(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input fails fast with IllegalInputParam.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "syncDirFileInfoReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // Put before super.setRequestHead() so that the base method already sees this entry in
        // mRequestHeadMap.
        mRequestHeadMap.put("x-ClientOprType", "23");

        super.setRequestHead();
    }

    @Override
    protected int onSuccess() {
        // Any exception from parsing is caught and recorded in result as IllegalOutputParam.
        // Callers must check result.mcsError, because 0 is returned either way and output keeps
        // whatever value it had before.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(CopyContentCatalogOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), copyContentCatalogOutput = " + output);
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
