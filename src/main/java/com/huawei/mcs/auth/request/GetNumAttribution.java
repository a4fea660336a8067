/*
 * Sends a number-attribution query to /tellin/getnumattribution.do with the body packed from
 * input, and on success parses the XML reply into output. No onError override appears here, so
 * error handling is left to AuthRequest.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.GetNumAttribution.GetNumAttributionInput;
import com.huawei.mcs.auth.data.GetNumAttribution.GetNumAttributionOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetNumAttribution extends AuthRequest {
    private static final String TAG = "GetNumAttribution";

    public GetNumAttributionInput input;

    public GetNumAttributionOutput output;

    public GetNumAttribution(Object runner, McsCallback callback) {
        super(runner, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {

        // A null input throws IllegalInputParam instead of sending an empty body.
        if (null != input) {
            return input.pack();
        } else {
            throw new McsException(McsError.IllegalInputParam,
                    "GetNumAttribution pack() input is null.", 0);
        }
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/getnumattribution.do";
    }

    @Override
    protected int onSuccess() {

        // On a parse failure, result records IllegalOutputParam and output keeps its prior value;
        // the method returns 0 either way.
        try {
            XmlParser tp = new XmlParser();
            output = tp.parseXmlString(GetNumAttributionOutput.class,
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
