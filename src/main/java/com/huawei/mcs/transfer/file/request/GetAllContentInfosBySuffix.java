/*
 * Sends a query to "/richlifeApp/devapp/IContent", the same path DelCatalogContent uses, with
 * input.pack() as the body. It parses the XML reply into a GetAllContentInfosBySuffixOutput. No
 * header is added. input must be set before the body is built. output is meaningful only after
 * onSuccess has parsed the inherited mcsResponse.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.transfer.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetAllContentInfosBySuffix extends FileRequest {
    private static final String TAG = "GetAllContentInfosBySuffix";

    public GetAllContentInfosBySuffixInput input;

    public GetAllContentInfosBySuffixOutput output;

    public GetAllContentInfosBySuffix(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IContent";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input fails fast with IllegalInputParam.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "getAllContentInfosBySuffixInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        // Any exception while parsing is caught and recorded as IllegalOutputParam with "parse xml
        // error". output keeps its earlier value, and 0 is returned in both outcomes.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(GetAllContentInfosBySuffixOutput.class, mcsResponse);
            // The logged label names a different output type, but the value printed is this
            // request's output.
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
