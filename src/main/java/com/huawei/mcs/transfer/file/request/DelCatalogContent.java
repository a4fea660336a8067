/*
 * Sends a delete request to "/richlifeApp/devapp/IContent", using input.pack() as the body, and
 * parses the reply into a DelCatalogContentOutput. No extra header is added. input must be set
 * before the body is built. output is only filled once onSuccess has parsed the inherited
 * mcsResponse.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.delcatalogcontent.DelCatalogContentInput;
import com.huawei.mcs.transfer.file.data.delcatalogcontent.DelCatalogContentOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DelCatalogContent extends FileRequest {
    /**
     * Public, unlike the private tags in the sibling requests, so other classes can reference it.
     */
    public static final String TAG = "DelCatalogContent";

    public DelCatalogContentInput input;

    public DelCatalogContentOutput output;

    public DelCatalogContent(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IContent";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input raises IllegalInputParam instead of producing a body.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam,
                    "delCatalogContentInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        // On a parse exception, result records IllegalOutputParam with "parse xml error" and
        // output is not assigned. The method returns 0 either way.
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(DelCatalogContentOutput.class,mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
