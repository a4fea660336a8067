/*
 * Registers and logs in in one step through a GET request to a fixed endpoint. createHttpRequest
 * packs nine public string fields, among them account, password and code, into request parameters.
 * onSuccess parses the XML reply into a TicketResult. In contrast to TicketLogin, the URL lives in
 * a public field rather than being read from configuration. Callers fill the fields before the
 * request runs and read output afterwards. A parse failure is the only error onSuccess sets.
 */
package com.huawei.mcs.custom.ticket.request;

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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TicketRegLogin extends McsRequest {
    private static final String TAG = "TicketRegLogin";

    /**
     * Full endpoint, returned unchanged by getRequestUrl. Because it is public and non-final,
     * reassigning it changes the target of every later getRequestUrl call.
     */
    public String ticketRegLoginURL = "https://auth.contacts.example/registerAndLogin.xml";

    public String appid;
    public String service;
    public String account;
    public String password;
    public String code;
    public String gateway;
    public String credential;
    public String type;
    public String once;

    public TicketResult output;

    public TicketRegLogin(Object invoker, McsCallback callback) {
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
        requestParams.addRequestParam("account", account);
        requestParams.addRequestParam("password", password);
        requestParams.addRequestParam("code", code);
        requestParams.addRequestParam("gateway", gateway);

        try {
            // credential is decoded from its URL-encoded form before being sent, so it must be
            // set. A UTF-8 decode cannot raise UnsupportedEncodingException on a standard Java
            // runtime, so the wrapper into McsException is defensive only.
            requestParams.addRequestParam("credential", URLDecoder.decode(credential, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new McsException(e);
        }

        requestParams.addRequestParam("type", type);
        requestParams.addRequestParam("once", once);

        Request request = new Request();
        // Method and URL are read from the inherited mRequestMethod and mRequestURL fields rather
        // than from getRequestMethod and getRequestUrl directly.
        request.setRequestMethod(mRequestMethod);
        request.setRequestParams(requestParams);
        request.setRequestUrl(mRequestURL);
        return request;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // No configuration lookup or fallback is done here, unlike TicketLogin.
        return ticketRegLoginURL;
    }

    @Override
    protected String getRequestBody() throws McsException {
        return "";//因为重写了 createHttpRequest()，本方法直接返回空
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected int onSuccess() {
        try {
            // Logs that a response arrived, without its content.
            Logger.d(TAG, TAG + " parse() packedString received");
            // A successful parse is accepted with no result-code check. On an exception, output
            // keeps its prior value and result is marked IllegalOutputParam.
            output = new XmlParser().parseXmlString(TicketResult.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "Parsing xml to TicketResult failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
