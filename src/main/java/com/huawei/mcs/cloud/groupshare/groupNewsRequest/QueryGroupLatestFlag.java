/*
 * Asks the server whether a user has new group reminders: the operating account in input is packed
 * as the body for the queryGroupLatestFlag path, and onSuccess parses the reply in mcsResponse
 * into output, whose isNewRemind field holds the answer. The client comes from a config flag read
 * whenever getHttpClient runs.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class QueryGroupLatestFlag extends IsboRequest {
    private static final String TAG = QueryGroupLatestFlag.class.getSimpleName();

    /** 输入参数 */
    public QueryGroupLatestFlagReq input;

    /** 输出结果 */
    public QueryGroupLatestFlagRsp output;

    public QueryGroupLatestFlag(Object tag, McsCallback callback){
        super(tag, callback);
    }

    @Override
    protected int onError(){
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The Object from config is cast to boolean only after the null check, so an unset flag
        // falls through to the plain client without a cast.
        Object isHttpsThumbnail = McsConfig.getObject("use_https_hicloud_file");
        if (null != isHttpsThumbnail && (boolean)isHttpsThumbnail) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Fails with NullPointerException if input is still null.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/queryGroupLatestFlag";
    }

    @Override
    protected int onSuccess(){
        try {
            GsonParser gsonParser = new GsonParser();
            output = gsonParser.parseJson(mcsResponse, QueryGroupLatestFlagRsp.class);
            Logger.i(TAG, "json output" + mcsResponse);
        } catch (Exception e) {
            // Parsing errors become an IllegalOutputParam result and a log line; output is left
            // unassigned and 0 is returned as on success.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
