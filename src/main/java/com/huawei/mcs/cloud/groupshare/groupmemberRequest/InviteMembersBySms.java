/*
 * Sends SMS invitations through "/openApi/inviteMembersBySms", packing an InviteMembersReq and
 * parsing the reply into InviteMembersRsp. input must be set before the request runs, because
 * getRequestBody packs it. The HTTP client comes from the "use_https_hicloud_file" config entry.
 * onSuccess reads the inherited mcsResponse, and parse errors are recorded in the inherited
 * result, not thrown.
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

public class InviteMembersBySms extends IsboRequest
{
    private static final String TAG = "InviteMembersBySms";

    public InviteMembersReq input;

    public InviteMembersRsp output;

    public InviteMembersBySms(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // Only a present, true entry selects HTTPS; the null check keeps the cast from unboxing
        // null, so missing or false means the OSE client.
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
        // Fails with NullPointerException when input is null.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return ISBORequestURLPrefix + "/openApi/inviteMembersBySms";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new GsonParser().parseJson(mcsResponse, InviteMembersRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // Malformed JSON leaves output at its previous value and flags IllegalOutputParam.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // 0 on both success and parse failure.
        return 0;
    }

    @Override
    protected int onError()
    {
        // Returns 0; output stays unassigned.
        return 0;
    }
}
