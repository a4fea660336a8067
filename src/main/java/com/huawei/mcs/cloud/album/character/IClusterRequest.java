/*
 * Base for the album cluster requests: it picks which shared OSE client carries the call and gives
 * a default endpoint path, while subclasses add the body and the reply parsing.
 */
package com.huawei.mcs.cloud.album.character;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class IClusterRequest extends OseRequest {

    public IClusterRequest(Object input, McsCallback callback) {
        super(input, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is used only when use_https_hicloud_file is set and true; a missing or false value
        // gives the plain client. The stored value is cast, so it must be a Boolean.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) (McsConfig.getObject("use_https_hicloud_file"))) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICluster";
    }
}
