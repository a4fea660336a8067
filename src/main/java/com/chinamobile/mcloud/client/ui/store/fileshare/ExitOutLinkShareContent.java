/*
 * Sends the exit-outbound-link-share request to a fixed server path and parses the XML reply. The
 * caller fills input before sending. getRequestBody packs input into the request body, and
 * onSuccess turns the response text into output.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class ExitOutLinkShareContent extends ShareRequest {
    private static final String TAG = "ExitOutLinkShareContent";
    /**
     * Must be set before the request is sent, or getRequestBody throws IllegalInputParam.
     */
    public ExitOutLinkShareReq input;
    /**
     * Stays unassigned when parsing fails, and result then carries IllegalOutputParam.
     */
    public ExitOutLinkShareRes output;

    public ExitOutLinkShareContent(Object pThread, McsCallback pCallback) {
        super(pThread, pCallback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "ExitOutLinkShareContent pack(), input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(ExitOutLinkShareRes.class, mcsResponse);
            Logger.d(TAG, "parse(), ExitOutLinkShareRes = " + output);
        } catch (Exception e) {
            // A parse failure is reported through the result fields instead of a thrown exception,
            // and the method still returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
