/*
 * Sends a request to the /richlifeApp/devapp/IContent path with an XML body produced by
 * input.pack() and parses the XML reply into output. The caller must set input before the request
 * runs, because a null input makes getRequestBody throw McsException.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

public class GetIndividualContent extends OseRequest {
    public GetIndividualContentReq input;
    public GetIndividualContentOutput output;

    public GetIndividualContent(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // HTTPS is used only when the use_https_hicloud_file config entry exists and is true. An
        // absent entry falls back to the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null
                && (Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        } else {
            return McsClient.getOseClient();
        }

    }

    @Override
    protected String getRequestBody() throws McsException {
        if (this.input == null) {
            throw new McsException(McsError.IllegalInputParam, "input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IContent";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            // If parsing fails, output keeps its earlier value, which is null for a new request.
            // The error is recorded in result, but onSuccess still returns 0.
            this.output = new XmlParser().parseXmlString(GetIndividualContentOutput.class, mcsResponse);

        } catch (Exception e) {
            McsResult result = this.result;
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
        }
        return 0;
    }
}
