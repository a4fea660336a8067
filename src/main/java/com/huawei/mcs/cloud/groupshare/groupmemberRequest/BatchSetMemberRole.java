/*
 * Posts a batch member-role update to the ISBO open API path "/openApi/batchSetMemberRole" and
 * parses the reply. The caller fills input before the request runs, because getRequestBody packs
 * it into JSON. getHttpClient picks a transport from McsConfig. onSuccess turns the inherited
 * mcsResponse into an UpdateMemberV2Rsp in output, or marks the inherited result on a parse
 * failure.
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

public class BatchSetMemberRole extends IsboRequest
{
    private static final String TAG = "BatchSetMemberRole";

    public BatchSetMemberRoleReq input;

    public UpdateMemberV2Rsp output;

    public BatchSetMemberRole(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // The HTTPS client is chosen only when the entry exists and is true. The null check stops
        // the Boolean cast from unboxing null, so a missing or false entry falls through to the
        // plain OSE client.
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
        // input must be assigned by this point; if it is null, this call throws
        // NullPointerException.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return ISBORequestURLPrefix + "/openApi/batchSetMemberRole";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // The reply is read as UpdateMemberV2Rsp, not a class named after this request.
            output = new GsonParser().parseJson(mcsResponse, UpdateMemberV2Rsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // A parse failure is not rethrown. It is recorded as IllegalOutputParam, and output
            // keeps whatever it held before, which is null on a fresh instance.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // 0 is returned whether or not parsing worked, so a caller tells the two apart by
        // result.mcsError or a null output.
        return 0;
    }

    @Override
    protected int onError()
    {
        // Returns 0 without assigning output.
        return 0;
    }
}
