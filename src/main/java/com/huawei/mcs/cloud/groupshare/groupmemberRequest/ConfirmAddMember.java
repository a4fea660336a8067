/*
 * Posts a confirmation of a group-add message to "/openApi/confirmAddMember" and parses the reply
 * into ConfirmAddMemberRsp. The caller fills input before the request runs, because getRequestBody
 * packs it. The transport depends on the "use_https_hicloud_file" config entry. onSuccess reads
 * the inherited mcsResponse and reports a parse failure through the inherited result rather than
 * by throwing.
 */
package com.huawei.mcs.cloud.groupshare.groupmemberRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class ConfirmAddMember extends IsboRequest
{
    private static final String TAG = "ConfirmAddMember";

    public ConfirmAddMemberReq input;

    public ConfirmAddMemberRsp output;

    public ConfirmAddMember(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // HTTPS only for a present, true entry; the null test guards the unboxing cast, so a
        // missing or false entry gives the plain OSE client.
        if (McsConfig.getObject("use_https_hicloud_file") != null
                && (Boolean) McsConfig.getObject("use_https_hicloud_file"))
        {
            return McsClient.getOseHttpsClient();
        }

        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // Throws NullPointerException if input was never set.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return ISBORequestURLPrefix + "/openApi/confirmAddMember";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new GsonParser().parseJson(mcsResponse, ConfirmAddMemberRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // On malformed JSON, output is left as it was and the error is flagged here instead.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Same return value on success and on parse failure; check result.mcsError to tell them
        // apart.
        return 0;
    }

    @Override
    protected int onError()
    {
        // output is not touched on this path.
        return 0;
    }
}
