/*
 * Sends a paged query for a user's tags and reads the reply. The caller sets input first.
 * getRequestBody prefixes an XML declaration to QryUserTagReq.pack, and onSuccess parses
 * mcsResponse into output, whose qryUserTagRsp carries the tag list and count. A parse failure
 * sets IllegalOutputParam in result instead of throwing.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.cloud.album.ITagRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryUserTag extends ITagRequest {
    private static final String TAG = "QryUserTag";

    /**
     * Must be non-null before the body is built, or IllegalInputParam is thrown.
     */
    public QryUserTagReq input;

    public QryUserTagOutput output;

    public QryUserTag(Object param, McsCallback callback) {
        super(param, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QryUserTag pack() QryUserTagReq is null.", 0);
        }
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        strBuffer.append(input.pack());

        Logger.d(TAG, "input.pack, packedData = " + strBuffer.toString());
        return strBuffer.toString();
    }

    @Override
    protected int onSuccess() {
        try {
            XmlParser<QryUserTagOutput> parser = new XmlParser<QryUserTagOutput>();
            // The tags end up in output.qryUserTagRsp.tagList.userTagList.
            output = parser.parseXmlString(QryUserTagOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), QryUserTagOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing worked; result carries the error.
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
