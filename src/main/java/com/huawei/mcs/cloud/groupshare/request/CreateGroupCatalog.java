/*
 * Sends a create-catalog request for a group share to the ISBO openApi endpoint and parses the
 * JSON reply. The caller sets input first. The base request then takes the client, body and URL
 * from this class and passes the raw reply, held in mcsResponse, to onSuccess, which fills output.
 */
package com.huawei.mcs.cloud.groupshare.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class CreateGroupCatalog extends IsboRequest{

    public CreateGroupCatalogInput input;
    public CreateGroupCatalogOutput output;
    private static final String TAG = "CreateGroupCatalog";

    public CreateGroupCatalog(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when use_https_hicloud_file exists and is true; if the
        // setting is missing, the plain client is used.
        if(McsConfig.getObject("use_https_hicloud_file") != null && (boolean)McsConfig.getObject("use_https_hicloud_file"))
            return McsClient.getOseHttpsClient();
        else {
            return McsClient.getOseClient();
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        // input must be assigned before the request runs, because it is dereferenced here with no
        // null check.
        String body = input.pack();
        Logger.i(TAG,body);
        return body;
    }

    @Override
    protected String getRequestUrl() throws McsException {

        return ISBORequestURLPrefix + "/openApi/createGroupCatalog";
    }

    @Override
    protected int onSuccess() {
        try {
            GsonParser parser = new GsonParser();
            this.output=parser.parseJson(mcsResponse, CreateGroupCatalogOutput.class);
            Logger.i(TAG,"parse json output: " + mcsResponse);
        } catch(Exception ex) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + ex);
        }
        // Returns 0 even when parsing fails. That failure shows only in result.mcsError and
        // result.mcsDesc, and output then keeps whatever value it had before.
        return 0;
    }
}
