/*
 * Updates the read status of a group's latest reminders: input with account, reminder type and
 * group ID is packed into the body for the updateGroupLatestReadStatus path, and onSuccess parses
 * the reply text in mcsResponse into output. A config flag, checked each time getHttpClient runs,
 * chooses HTTPS or plain.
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

public class UpdateGroupLatestReadStatus extends IsboRequest {
    private static final String TAG = "";

    /** 输入参数 */
    public UpdateGroupLatestReadStatusReq input;

    /** 输出结果 */
    public UpdateGroupLatestReadStatusRsp output;

    public UpdateGroupLatestReadStatus(Object tag, McsCallback callback){
        super(tag, callback);
    }

    @Override
    protected int onError(){
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is used only when the flag is present and true; otherwise getOseClient supplies
        // the plain client.
        Object isHttpsThumbnail = McsConfig.getObject("use_https_hicloud_file");
        if (null != isHttpsThumbnail && (boolean)isHttpsThumbnail) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input must be set beforehand, since pack() is invoked on it directly.
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/updateGroupLatestReadStatus";
    }

    @Override
    protected int onSuccess(){
        try {
            GsonParser gsonParser = new GsonParser();
            output = gsonParser.parseJson(mcsResponse, UpdateGroupLatestReadStatusRsp.class);
            Logger.i(TAG, "parse json output" + mcsResponse);
        } catch (Exception e) {
            // On any parse exception the error goes into result as IllegalOutputParam while output
            // stays unassigned, and 0 is returned just as on success.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }
}
