/*
 * Request that removes contents from a tag: getRequestBody builds the XML document from input, and
 * onSuccess parses the reply into output, which holds only a resultCode. input must be set first.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.cloud.album.ITagRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DelTagContent extends ITagRequest {

    private static final String TAG = "DelTagContent";

    public DelTagContentReq input;

    public DelTagContentOutput output;

    public DelTagContent(Object extData, McsCallback callback) {
        super(extData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Rejects a missing input up front as IllegalInputParam; pack then applies its own field
        // checks.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "DelTagContent pack() DelTagContentReq is null.", 0);
        } else {
            StringBuffer packedData = new StringBuffer();
            packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            packedData.append(input.pack());
            Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
            return packedData.toString();
        }
    }

    @Override
    protected int onError() {
        // Error replies are left unparsed, so output stays null on a fresh request.
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output=new XmlParser().parseXmlString(DelTagContentOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), DelTagContentOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing succeeded; a failure shows only in result.
        return 0;
    }
}
