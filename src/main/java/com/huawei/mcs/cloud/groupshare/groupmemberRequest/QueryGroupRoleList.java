/*
 * Fetches a group's role and right list from "/openApi/queryGroupRoleList" and parses it into
 * QueryGroupRoleListRsp. The caller fills input first, because getRequestBody packs it. The
 * transport depends on the "use_https_hicloud_file" config entry. onSuccess parses the inherited
 * mcsResponse, and a parse failure shows up only in the inherited result.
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

public class QueryGroupRoleList extends IsboRequest
{
    private static final String TAG = "QueryGroupRoleList";

    public QueryGroupRoleListReq input;

    public QueryGroupRoleListRsp output;

    public QueryGroupRoleList(Object user, McsCallback callback)
    {
        super(user, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // HTTPS when the entry is present and true; otherwise, including when it is missing, the
        // OSE client, with the null check guarding the cast.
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
        // input must not be null here, or this throws NullPointerException.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return ISBORequestURLPrefix + "/openApi/queryGroupRoleList";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new GsonParser().parseJson(mcsResponse, QueryGroupRoleListRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        }
        catch (Exception e)
        {
            // The exception is caught and recorded, and output keeps its prior value, which is
            // null on a new instance.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0, so check result.mcsError or a null output.
        return 0;
    }

    @Override
    protected int onError()
    {
        // Returns 0 without parsing anything into output.
        return 0;
    }
}
