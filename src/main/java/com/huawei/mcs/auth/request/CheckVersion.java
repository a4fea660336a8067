/*
 * Sends a version-check request to /tellin/checkVersion.do with the body packed from input. Both
 * the error and the success handlers parse the response body into output, so callers can read
 * output after either outcome.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.checkVersion.CheckVersionInput;
import com.huawei.mcs.auth.data.checkVersion.CheckVersionOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CheckVersion extends AuthRequest {

    private static final String TAG = "CheckVersion";

    public CheckVersionInput input;

    public CheckVersionOutput output;

    public CheckVersion(Object runner, McsCallback callback) {

        super(runner, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {

        String ret;

        // A null input raises IllegalInputParam before any request is sent.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "CheckVersion pack() Input is null.", 0);
        }

        ret = input.pack();

        return ret;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/checkVersion.do";
    }

    @Override
    protected int onError() {

        // Error responses are parsed too, so any server fields in the error body reach output; a
        // parse failure sets IllegalOutputParam in result and still returns 0.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(CheckVersionOutput.class,
                    mcsResponse);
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

        // Same parsing as onError; returning 0 does not report the parse result, so callers must
        // check result.mcsError.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(CheckVersionOutput.class,
                    mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }
}
