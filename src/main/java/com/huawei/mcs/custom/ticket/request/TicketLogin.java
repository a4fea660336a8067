/*
 * Performs a ticket login as a GET request. createHttpRequest gathers the public string fields
 * into request parameters, getRequestUrl picks the host from configuration, and onSuccess parses
 * the XML reply into a TicketResult. Callers set appid, service, gateway, credential, type and
 * once before the request runs, and read output afterwards. Unlike the membership requests, no
 * result code is checked here; only a parse failure marks result as an error.
 */
package com.huawei.mcs.custom.ticket.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.RequestParams;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TicketLogin extends McsRequest {
    private static final String TAG = "TicketLogin";
    /**
     * Path appended to the chosen host. It is public and non-final, so a caller can point the
     * login at another path on the same host.
     */
    public String ticketLoginURLAction = "/login.xml";

    public String service;
    public String gateway;
    public String appid;
    public String credential;
    public String type;
    public String once;

    public TicketResult output;

    public TicketLogin(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return new HttpClient("");
    }

    @Override
    protected Request createHttpRequest() throws McsException {
        RequestParams requestParams = new RequestParams();
        requestParams.addRequestParam("appid", appid);
        requestParams.addRequestParam("service", service);
        requestParams.addRequestParam("gateway", gateway);

        try {
            // credential arrives URL-encoded and is decoded before being added, so it must be
            // non-null. UTF-8 is required on every Java platform, so the catch branch is not
            // expected to run.
            requestParams.addRequestParam("credential", URLDecoder.decode(credential, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new McsException(e);
        }
        requestParams.addRequestParam("type", type);
        requestParams.addRequestParam("once", once);


        Request request = new Request();
        // Method and URL are taken from the inherited mRequestMethod and mRequestURL fields, not
        // from calling getRequestMethod or getRequestUrl here.
        request.setRequestMethod(mRequestMethod);
        request.setRequestParams(requestParams);
        // Logs only whether a credential is present, never its value.
        Logger.d(TAG, "credential" + (credential == null ? " null" : " set"));
        request.setRequestUrl(mRequestURL);
        return request;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        String mesg = McsConfig.get("Info_cytxlurl");
        // Falls back to a fixed host when the config entry is null or empty. For example, with no
        // entry the result is that host followed by "/login.xml".
        if (StringUtil.isNullOrEmpty(mesg)) {
            mesg = "https://auth.contacts.example";
        }
        return mesg + ticketLoginURLAction;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // All parameters travel in the request built by createHttpRequest, so the body stays
        // empty.
        return "";
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected int onSuccess() {
        try {
            // Any successfully parsed reply is accepted as-is. On an exception, output keeps its
            // prior value and result reports IllegalOutputParam.
            output = new XmlParser().parseXmlString(TicketResult.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "Parsing xml to ticketResult failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
