/*
 * Asks the ISBO open API for an invitation link via the path "/openApi/generateInvitationUrlV2"
 * and parses the reply into GenerateInvitationUrlRsp. The caller sets input first, because
 * getRequestBody packs it. The transport follows the "use_https_hicloud_file" config entry.
 * onSuccess reads the inherited mcsResponse and reports a bad reply through the inherited result
 * rather than by throwing.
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

public class GenerateInvitationUrl extends IsboRequest
{
    private static final String TAG = "GenerateInvitationUrl";

    public GenerateInvitationUrlReq input;

    public GenerateInvitationUrlRsp output;

    public GenerateInvitationUrl(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // HTTPS for a present, true entry; the null check guards the cast, so a missing or false
        // entry gives the OSE client.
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
        // NullPointerException here if input is unset.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        // The path carries a V2 suffix that the class name does not.
        return ISBORequestURLPrefix + "/openApi/generateInvitationUrlV2";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new GsonParser().parseJson(mcsResponse, GenerateInvitationUrlRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // The exception is swallowed and turned into IllegalOutputParam, and output keeps its
            // earlier value.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // 0 whether parsing succeeded or not.
        return 0;
    }

    @Override
    protected int onError()
    {
        // Returns 0 without assigning output.
        return 0;
    }
}
