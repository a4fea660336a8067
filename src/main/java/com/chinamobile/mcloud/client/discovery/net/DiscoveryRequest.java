/*
 * Base for discovery-module MCS requests: subclasses inherit its choice of server host and a
 * shared set of headers added on top of those from McsRequest. getHttpClient reads Info_marketurl
 * on every call, so a changed value applies to the next request.
 */
package com.chinamobile.mcloud.client.discovery.net;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * 发现模块请求
 */
public abstract class DiscoveryRequest extends McsRequest {

    public DiscoveryRequest(Object obj, McsCallback cb) {
        super(obj, cb);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The market server the login reply named (Info_marketurl) comes first; without one, the
        // testing marketing environment gets the plain-HTTP test host and every other environment
        // the production host.
        String baseUrl = McsConfig.get("Info_marketurl");
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv ?
                    " http://203.0.113.10:12630" : "https://market.example";
        }
        HttpClient httpClient = new HttpClient(baseUrl);
        return httpClient;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // Base headers go in first; the lines below add to the same map, with Authorization read
        // from user_author_key on every request.
        super.setRequestHead();
        // Mcs_GZip_Response must hold a non-null Boolean, because the cast unboxes it.
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
        mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
    }
}
