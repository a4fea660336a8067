/*
 * Queries group role statistics at "/openApi/queryGroupRoleStat" and parses the reply into
 * QueryGroupRoleStatRsp. input must be set before the request runs, since getRequestBody packs it.
 * The client is chosen from the "use_https_hicloud_file" config entry. onSuccess reads the
 * inherited mcsResponse and reports a bad reply through the inherited result rather than by
 * throwing.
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

public class QueryGroupRoleStat extends IsboRequest
{
    private static final String TAG = "QueryGroupRoleStat";

    public QueryGroupRoleStatReq input;

    public QueryGroupRoleStatRsp output;

    public QueryGroupRoleStat(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // A present, true entry gives HTTPS; a missing one, caught by the null check before the
        // cast, or a false one gives the OSE client.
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
        // A null input throws NullPointerException at this call.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return ISBORequestURLPrefix + "/openApi/queryGroupRoleStat";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new GsonParser().parseJson(mcsResponse, QueryGroupRoleStatRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // Parse errors are swallowed and flagged as IllegalOutputParam, and output is left as
            // it was.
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
