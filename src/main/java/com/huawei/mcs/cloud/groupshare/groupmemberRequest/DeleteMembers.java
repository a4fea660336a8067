/*
 * Posts a member removal to "/openApi/deleteMembers" and parses the reply into DeleteMembersRsp.
 * input must be set first, since getRequestBody packs it into JSON. The client is chosen from the
 * "use_https_hicloud_file" config entry. onSuccess parses the inherited mcsResponse, and a bad
 * reply surfaces only through the inherited result.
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

public class DeleteMembers extends IsboRequest
{
    private static final String TAG = "DeleteMembers";

    public DeleteMembersReq input;

    public DeleteMembersRsp output;

    public DeleteMembers(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // A true entry selects HTTPS; a missing entry (guarded by the null check before the cast)
        // or a false one selects the plain OSE client.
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
        // A null input fails here with NullPointerException.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return ISBORequestURLPrefix + "/openApi/deleteMembers";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new GsonParser().parseJson(mcsResponse, DeleteMembersRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // Parsing errors are caught, so the request still returns normally; output stays at
            // its previous value.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 in both branches.
        return 0;
    }

    @Override
    protected int onError()
    {
        // Returns 0 and leaves output unset.
        return 0;
    }
}
