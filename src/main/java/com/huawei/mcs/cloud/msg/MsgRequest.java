/*
 * Base for message-service requests sent through the OSE clients. It picks a plain or HTTPS client
 * from configuration, then adds compression, authorization and optional event-ID headers on top of
 * the parent's headers. Its success and error hooks do nothing and return 0, so subclasses that
 * need the response must override them.
 */
package com.huawei.mcs.cloud.msg;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class MsgRequest extends OseRequest {
    public MsgRequest(Object requestTag, McsCallback callback) {
        super(requestTag, callback);
    }

    protected HttpClient getHttpClient() {
        // HTTPS is chosen only when use_https_hicloud_msg holds Boolean true; a missing key or
        // false selects the plain client.
        if (McsConfig.getObject("use_https_hicloud_msg") == null || !((Boolean) McsConfig.getObject("use_https_hicloud_msg")).booleanValue()) {
            return McsClient.getOseClient();
        }
        return McsClient.getOseHttpsClient();
    }

    protected void setRequestHead() throws McsException {
        // Parent headers are set first, so the puts below replace any same-named entry.
        super.setRequestHead();
        // This key is unboxed without a null check, so it must be configured as a Boolean before
        // any message request builds its headers.
        if (((Boolean) McsConfig.getObject("Mcs_GZip_Response")).booleanValue()) {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        this.mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        // X-EventID is sent only when an eventID has been set.
        if (this.eventID != null) {
            this.mRequestHeadMap.put("X-EventID", this.eventID);
        }
    }

    protected int onError() {
        return 0;
    }

    protected int onSuccess() {
        return 0;
    }
}
