/*
 * Request that creates a user tag: getRequestBody wraps input.pack() in an XML document, and both
 * onSuccess and onError parse the reply into output, so an error reply's resultCode can also be
 * read. input must be set before the body is built.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.cloud.album.ITagRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class AddUserTag extends ITagRequest {

    private static final String TAG = "AddUserTag";

    public AddUserTagReq input;

    public AddUserTagOutput output;

    public AddUserTag(Object extData, McsCallback callback) {
        super(extData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Checked here so that a missing input is reported as IllegalInputParam rather than
        // failing inside pack.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "AddUserTag pack() AddUserTagReq is null.", 0);
        } else {
            StringBuffer packedData = new StringBuffer();
            // pack emits only the addUserTag element, so the declaration is prepended here.
            packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            packedData.append(input.pack());
            Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
            return packedData.toString();
        }
    }

    /**
     * Parses the body even on error; if the body cannot be parsed, result is marked
     * IllegalOutputParam.
     */
    @Override
    protected int onError() {
        try {
            output = new XmlParser().parseXmlString(AddUserTagOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), AddUserTagOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(AddUserTagOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), AddUserTagOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing succeeded.
        return 0;
    }
}
