/*
 * Abstract base for OSE-platform requests to a fixed change endpoint. It picks the HTTPS or plain
 * client from a runtime config flag and supplies the request path. Subclasses supply everything
 * else the request needs.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class ICloudChangeRequest extends OseRequest {
    public ICloudChangeRequest(Object id, McsCallback callback) {
        super(id, callback);
    }

    /**
     * Uses HTTPS only when the config value exists and is Boolean true. An absent or false value
     * selects the plain client. A stored value that is not a Boolean makes the cast throw.
     */
    @Override
    protected HttpClient getHttpClient() throws McsException {
        // 如果打开https标识，使用ose平台的https client
        if(McsConfig.getObject("use_https_hicloud_file") != null && (Boolean)McsConfig.getObject("use_https_hicloud_file")){
            return McsClient.getOseHttpsClient();
        }else{
            return McsClient.getOseClient();
        }
    }
    
    /**
     * Returns a bare path with no prefix, unlike SetCloudChangTask, which prepends
     * ISBORequestURLPrefix.
     */
    @Override
    protected String getRequestUrl() throws McsException { 
        return "/richlifeApp/devapp/ICloudChange";
    }
}
