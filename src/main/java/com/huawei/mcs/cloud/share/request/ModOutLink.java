/*
 * Sends an out-link modification to the IOutLink path and parses the XML reply into
 * ModOutLinkOutput. input must be assigned first, because getRequestBody packs it and throws
 * IllegalInputParam when it is null. onSuccess fills output or, on a parse exception, records
 * IllegalOutputParam in result.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.modOutLink.ModOutLinkInput;
import com.huawei.mcs.cloud.share.data.modOutLink.ModOutLinkOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class ModOutLink extends ShareRequest {
    private static final String TAG = "ModOutLink";

    public ModOutLinkInput input;

    public ModOutLinkOutput output;

    public ModOutLink(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "ModOutLink pack(), input is null.", 0);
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
            // A thrown parse error skips this line, leaving output as it was.
            output = xmlParser.parseXmlString(ModOutLinkOutput.class, mcsResponse);
        }
        catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        // Returns 0 regardless of the parse outcome; result tells them apart.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IOutLink";
    }

}
