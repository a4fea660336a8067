/*
 * Base for review-service requests. It fixes the endpoint path that each subclass posts to and
 * chooses the HTTP client from a runtime config flag, while subclasses such as ReportIllegalFile
 * supply the request body.
 */
package com.huawei.mcs.cloud.review;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class ReviewRequest extends OseRequest {

    public ReviewRequest(Object reqId, McsCallback callback) {
        super(reqId, callback);
    }

    @Override protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_review.IReview";
    }


    @Override protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is used only when the flag exists and is true. The null check comes
        // first because casting a null Object to boolean would throw NullPointerException during
        // unboxing, so a missing flag falls back to the plain client.
        if (McsConfig.getObject("use_https_hicloud_trans") != null
                && (boolean) McsConfig.getObject("use_https_hicloud_trans")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

}
