/*
 * Defines an MCS HTTP request that posts a packed GetEmlPreviewUrlInput to a mail preview server.
 * The base class drives it through the overridden hooks: host from getHttpClient, path from
 * getRequestUrl, body from getRequestBody and headers from setRequestHead, with onSuccess and
 * onError handling the reply. Callers must set input before the request runs.
 */
package com.chinamobile.mcloud.client.logic.eml;

import com.chinamobile.mcloud.client.logic.eml.bean.GetEmlPreviewUrlInput;
import com.chinamobile.mcloud.client.logic.eml.bean.GetEmlPreviewUrlOutput;
import com.chinamobile.mcloud.client.utils.LogUtil;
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
    
    public GetEmlPreviewUrlRequest(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    /**
     * Builds "mobile:<account>:<token>" from McsConfig and Base64-encodes its UTF-8 bytes; for
     * account "u" and token "t" the encoded text is "mobile:u:t". Returns null when either setting
     * is missing.
     */
    private String getBase64Token() {
        String userToken = McsConfig.get("user_token");
        String userID = McsConfig.get("user_account");
        if (userToken == null || userID == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        b.append("mobile");
        b.append(":");
        b.append(userID);
        b.append(":");
        b.append(userToken);
        String token = null;
        try {
            token = Base64.encodeToString(b.toString().getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 不可用时使用默认编码
            token = Base64.encodeToString(b.toString().getBytes(), 2);
        }
        return token;
    }
    
    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The mail preview server of the setting mailpreview_Url, else the given host
        String url = McsConfig.get("mailpreview_Url");
        return new HttpClient(url == null || url.isEmpty() ? "https://mail-preview.example/" : url);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Throwing here stops the request before anything is sent when no input was set.
        if (this.input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetEmlPreviewUrlRequest pack() input is null.", 0);
        }
        return this.input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        StringBuilder sb = new StringBuilder("/opes/openpreview.do");
        // Each call appends a new random UUID as cguid, so two builds of the URL carry different
        // query values.
        sb.append("?cguid=").append(UUID.randomUUID());
        return sb.toString();
    }

    @Override
    protected int onSuccess() {
        // Only the response is logged; if mcsResponse is null, toString throws and the catch marks
        // the result as IllegalOutputParam.
        try {
			LogUtil.i(TAG, "GetEmlPreviewUrlRequest parse(), mcsResponse = " + mcsResponse.toString());
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "GetEmlPreviewUrlRequest  error";
            LogUtil.e(TAG, "GetEmlPreviewUrlRequest parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // Base headers are set first; a missing token then aborts the request with
        // IllegalInputParam before any header of this class is added.
        super.setRequestHead();

        String token = getBase64Token();
        if (token == null) {
            throw new McsException(McsError.IllegalInputParam, "get Base64 Token error", 0);
        }
        mRequestHeadMap.put("Authorization", "Basic " + token);

        // The event ID header is sent only when one was set on the request.
        if (this.eventID != null) {
            mRequestHeadMap.put("X-EventID", this.eventID);
        }
        mRequestHeadMap.put("Accept", "application/xml");
        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
        mRequestHeadMap.put("Connection", "keep-alive");
        mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
    }

    @Override
    protected int onError() {
        return 0;
    }

}
