/*
 * Sends a public-account query to the share service path and turns the XML reply into a
 * GetPubAccOutput. The inherited request flow calls getRequestBody to serialize the caller-set
 * input and posts it to the fixed URL. On a successful response it calls onSuccess, which parses
 * mcsResponse into output or records a parse error in result.
 */
package com.huawei.mcs.cloud.acc.request;

import com.huawei.mcs.cloud.acc.data.GetPubAccInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccOutput;
import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetPubAccRequest extends ShareRequest
{
    private static final String TAG = "GetPubAccRequest";

    /**
     * Must be assigned before the body is built; a null value makes getRequestBody throw
     * IllegalInputParam, so nothing is sent.
     */
    public GetPubAccInput input;

    /**
     * Filled only by onSuccess; it is not assigned when parsing fails.
     */
    public GetPubAccOutput output;

    public GetPubAccRequest(Object src, McsCallback callback)
    {
        super(src, callback);
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/saes_share.IPubAcc";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "DelOutLink pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(GetPubAccOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);

        }
        catch (Exception e)
        {
            // A parse failure is reported through result's error fields instead of being thrown,
            // and the method still returns 0 afterwards.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }

}
