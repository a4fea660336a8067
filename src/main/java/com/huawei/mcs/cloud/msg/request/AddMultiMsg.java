/*
 * Posts the packed AddMultiMsgReq XML to the message interface and parses the XML reply into
 * output. A parse failure is recorded on result as IllegalOutputParam with a description instead
 * of being thrown. Both onSuccess and onError return 0.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class AddMultiMsg extends MsgRequest {
    private static final String TAG = "AddMultiMsg";

    public AddMultiMsgReq input;
    public AddMultiMsgRes output;

    public AddMultiMsg(Object reqTag, McsCallback callBack) {
        super(reqTag, callBack);
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(AddMultiMsgRes.class, mcsResponse);
            Logger.d(TAG, "parse(), addMultiMsgRes = " + output);
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // This path starts with a slash, unlike the one AddMsg returns.
        return "/richlifeApp/extIntf/IMessage";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Uses input as set by the caller before the request runs.
        return input.pack();
    }

    @Override
    protected int onError() {
        return 0;
    }
}
