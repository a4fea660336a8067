/*
 * Posts an XML download request through the AbsSafeBoxRequest base and parses the XML reply into
 * output. getRequestBody puts an XML declaration in front of input.pack(), and getSubClass reports
 * the same output class that onSuccess parses into. needWithSessionId returns true to the base
 * class. A parse failure is recorded as xmlParseError, not the IllegalOutputParam used by the
 * upload requests.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.downloadrequest.SafeBoxDownloadRequestInput;
import com.huawei.mcs.transfer.trans.data.downloadrequest.SafeBoxDownloadRequestOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SafeBoxDownloadRequest extends AbsSafeBoxRequest {
    private static final String TAG = "SafeBoxDownloadRequest";
    /**
     * Must be set before the body is built; a null value throws IllegalInputParam.
     */
    public SafeBoxDownloadRequestInput input = null;

    /**
     * Null until onSuccess parses mcsResponse, and left null if that fails.
     */
    public SafeBoxDownloadRequestOutput output = null;

    public SafeBoxDownloadRequest(Object user_data, McsCallback callback) {
        super(user_data, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "SafeBoxDownloadRequest is null", 0);
        }
        // The body is the XML declaration followed directly by the packed input.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append(input.pack());
        return sb.toString();
    }

    @Override
    protected Class getSubClass() {
        return SafeBoxDownloadRequestOutput.class;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser parser = new XmlParser();
            output = (SafeBoxDownloadRequestOutput) parser.parseXmlString(
                    SafeBoxDownloadRequestOutput.class, mcsResponse);
        } catch (Exception e) {
            // The failure goes into result as xmlParseError while the method still returns 0.
            result.mcsError = McsError.xmlParseError;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected boolean needWithSessionId(){
        return true;
    }

}
