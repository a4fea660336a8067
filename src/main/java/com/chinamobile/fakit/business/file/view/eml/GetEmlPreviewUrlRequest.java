/*
 * Sends the mail preview body built by GetEmlPreviewUrlInput as an authenticated XML request. The
 * overrides supply the host, a path that differs on each call, headers with Basic credentials
 * built from stored settings, and the body. onSuccess only logs the raw response and leaves
 * mcsResponse for the caller's McsCallback to read.
 */
package com.chinamobile.fakit.business.file.view.eml;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class GetEmlPreviewUrlRequest extends McsRequest {
    private static final String TAG = GetEmlPreviewUrlRequest.class.getSimpleName();

    public GetEmlPreviewUrlInput input;
    public GetEmlPreviewUrlOutput output;

    public GetEmlPreviewUrlRequest(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        // If mcsResponse is null, toString throws, and the catch marks the result as an illegal
        // output parameter; otherwise the response is only logged and output is left untouched.
        try {
            LogUtilsFile.i(TAG, "GetEmlPreviewUrlRequest parse(), mcsResponse = " + mcsResponse.toString());
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "GetEmlPreviewUrlRequest  error";
            LogUtilsFile.e(TAG, "GetEmlPreviewUrlRequest parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();

        // Missing credentials abort header setup with an IllegalInputParam exception.
        String base64Token = getBase64Token();
        if (base64Token == null) {
            throw new McsException(McsError.IllegalInputParam, "get Base64 Token error", 0);
        }
        mRequestHeadMap.put("Authorization", "Basic " + base64Token);
        // eventID is inherited, and the X-EventID header is added only when it is set.
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
        mRequestHeadMap.put("Accept", "application/xml");
        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
        mRequestHeadMap.put("Connection", "keep-alive");
        mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
    }

    /**
     * Joins the literal mobile, the stored account and the stored token with colons, e.g. account
     * acc and token tok give mobile:acc:tok, then Base64-encodes the UTF-8 bytes; returns null
     * when either setting is missing.
     */
    private String getBase64Token() {
        String oldToken = McsConfig.get("user_token");
        String oldAccount = McsConfig.get("user_account");
        if (oldToken == null || oldAccount == null) {
            return null;
        }
        StringBuilder authorization = new StringBuilder();
        authorization.append("mobile").append(":").append(oldAccount).append(":").append(oldToken);
        byte[] temp;
        try {
            temp = authorization.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset; UTF-8 is a charset every Java platform
            // must support, so this branch is not expected to run.
            temp = authorization.toString().getBytes();
        }
        // flag 2: encode without line wrapping
        return Base64.encodeToString(temp, 2);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The host's mail preview setting mailpreview_Url, else the given host
        String URL = McsConfig.get("mailpreview_Url");
        if (URL == null || URL.isEmpty()) {
            URL = "https://mailpreview.example/";
        }
        return new HttpClient(URL);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // A fresh random UUID in cguid makes each call's path distinct.
        return new StringBuffer()
                .append("/opes/openpreview.do?cguid=")
                .append(UUID.randomUUID())
                .toString();
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input is rejected with IllegalInputParam before pack is called.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetEmlPreviewUrlRequest pack() input is null.", 0);
        }
        String xml = input.pack();
        return xml;
    }
}
