/*
 * Sends an UpdateCatalogInfoReq as XML to a fixed catalog service path and turns the reply into an
 * UpdateCatalogInfoRes. The caller fills input before the request runs. getRequestBody then stops
 * with an IllegalInputParam exception if input is missing. On success, onSuccess parses the raw
 * response text in mcsResponse into output, and a reply that fails to parse leaves output
 * unchanged and records IllegalOutputParam in result.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.updatecatalog.UpdateCatalogInfoReq;
import com.huawei.mcs.transfer.file.data.updatecatalog.UpdateCatalogInfoRes;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class UpdateCatalogInfo extends FileRequest {
    private static final String TAG = "UpdateCatalogInfo";

    public UpdateCatalogInfoReq input;
    public UpdateCatalogInfoRes output;

    public UpdateCatalogInfo(Object identifier, McsCallback mcsCallback) {
        super(identifier, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "UpdateCatalogInfoReq is null", 0);
        }

        // The body is the UTF-8 XML declaration immediately followed by whatever input.pack()
        // returns, with no separator between them.
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append(input.pack());

        return xml.toString();
    }


    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        // Returns 0 whether or not parsing succeeds, so a parse failure is visible only through
        // result.mcsError and result.mcsDesc.
        try {
            XmlParser parser = new XmlParser();
            output = parser.parseXmlString(UpdateCatalogInfoRes.class, this.mcsResponse);
            Logger.d(TAG, "parse(), updateCatalogInfoOutput = " + output);
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";

            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
