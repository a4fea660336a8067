/*
 * Sends a set-user-extern-info message to the IUser service and parses the reply. The overridden
 * MsgRequest hooks work together: getRequestBody packs the caller-set input, getRequestUrl gives a
 * fixed path, and onSuccess turns the response XML into output. The caller must assign input
 * first, or building the body fails.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.huawei.mcs.cloud.setting.data.userExt.SetUserExternInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SetUserExternInfo extends MsgRequest {
    private static final String TAG = "SetUserExternInfo";

    /**
     * Must be set before the body is built; its pack() output becomes the entire request body.
     */
    public SetUserExternInfoReq input;

    /**
     * Stays null until onSuccess parses the response, and stays null if parsing throws.
     */
    public SetUserExternInfoOutput output;

    public SetUserExternInfo(Object ctx, McsCallback callback) {
        super(ctx, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {

        String body = "";
        // A missing input is reported as IllegalInputParam instead of sending an empty body.
        if (input == null)
            throw new McsException(McsError.IllegalInputParam, "SetUserExternInfo pack() input is null.", 0);

        body = input.pack();
        return body;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser parse = new XmlParser();
            // Maps the raw mcsResponse text onto SetUserExternInfoOutput through the XML parser.
            output = parse.parseXmlString(SetUserExternInfoOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
            return 0;
        } catch (Exception e) {
            // A parse failure is recorded in result as IllegalOutputParam, yet the method still
            // returns 0, the same as success.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to SetUserExternInfo failed";
            Logger.e(TAG, "parse(), exception = " + e);
            return 0;
        }
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_user.IUser";
    }
}
