/*
 * Requests a certificate from /tellin/getCert.do with no input and no body. The success and error
 * handlers both parse the XML reply into output.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.getCert.GetCertOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetCert extends AuthRequest {

    private static final String TAG = "GetCert";

    public GetCertOutput output;

    public GetCert(Object runner, McsCallback callback) {

        super(runner, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {

        // The request carries no payload, which is why this class has no input field.
        return null;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/getCert.do";
    }

    @Override
    protected int onError() {

        // The error body is parsed like a success body, so output can hold server data even when
        // the call failed; a parse failure sets IllegalOutputParam.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(GetCertOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        return 0;
    }

    @Override
    protected int onSuccess() {

        // Parse failures mark result with IllegalOutputParam and leave output unset, yet 0 is
        // returned.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(GetCertOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        return 0;
    }

}
