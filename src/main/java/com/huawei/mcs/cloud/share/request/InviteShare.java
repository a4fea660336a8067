/*
 * Sends a share invitation to the saes_share.IShare path and reads the XML reply into
 * InviteShareOutput. getRequestBody requires input and packs it, throwing IllegalInputParam on
 * null. onSuccess parses mcsResponse into output; any parse exception is caught and reported as
 * IllegalOutputParam on result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.chinamobile.mcloud.mcsapi.ose.ishare.InviteShareOutput;
import com.huawei.mcs.cloud.share.data.inviteshare.InviteShareReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class InviteShare extends ShareRequest {
    private static final String TAG = "InviteShare";

    public InviteShareReq input;

    public InviteShareOutput output;

    public InviteShare(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "InviteShare pack() input is null.", 0);
        }
        else {
            return input.pack();
        }
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser xmlParser = new XmlParser();
            // A failing parse leaves output null for a new request while result carries the error.
            output = xmlParser.parseXmlString(InviteShareOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // 0 is returned after both a parsed and an unparsed reply.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_share.IShare";
    }

}
