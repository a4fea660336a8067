/*
 * Base for file requests: it picks the HTTP client from configuration and treats success and error
 * as needing no extra work.
 */
package com.huawei.mcs.transfer.file;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class FileRequest extends OseRequest {
    public FileRequest(Object userCtx, McsCallback callback) {
        super(userCtx, callback);
    }

    @Override
    protected HttpClient getHttpClient() {
        // The HTTPS client is chosen only when the config entry exists and is true; a missing
        // entry falls back to the plain client.
        if(McsConfig.getObject("use_https_hicloud_file") != null
                && (boolean)McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
