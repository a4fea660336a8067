/*
 * Sends one OAuth refresh request to the addr_rif_https address and turns the JSON reply into a
 * RefreshTokenOutput with access token, token type and lifetime. send() checks the state, sets
 * status running, then preSend() fills client, URL, method, headers and body in that order before
 * the request is created and queued with a TokenCallback. The caller sets input first. onSuccess()
 * fills output, parseResult() copies error fields into result, and a preparation failure marks the
 * request failed and fires McsEvent.error.
 */
package com.huawei.mcs.oAuth.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.oAuth.data.refreshToken.RefreshTokenInput;
import com.huawei.mcs.oAuth.data.refreshToken.RefreshTokenOutput;
import com.huawei.mcs.oAuth.util.JsonUtils;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.chinamobile.mcloud.mcsapi.tools.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.Constant;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.base.state.McsStateManager;
import com.huawei.mcs.util.Base64;
import com.huawei.tep.utils.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新token
 */
public class RefreshToken extends McsRequest {

    private static final String TAG = "RefreshToken";
    /**
     * Needs to be filled before send(); if it is null, getRequestBody() throws IllegalInputParam,
     * and without clientId and clientKey no Authorization header is added.
     */
    public RefreshTokenInput input;
    /**
     * Filled by onSuccess(); unlike the get-token output, no refresh token is read from the reply.
     */
    public RefreshTokenOutput output;

    public RefreshToken(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    /**
     * 解析response
     */
    private RefreshTokenOutput parseObj(String response) throws JSONException {
        RefreshTokenOutput refreshTokenOutput = new RefreshTokenOutput();
        // Parses the inherited mcsResponse field, which is the same text onSuccess() passes in.
        JSONObject rootJson = JsonUtils.newJSONObject(mcsResponse);
        // Absent keys yield empty strings from optString and 0 from optInt instead of throwing.
        refreshTokenOutput.accessToken = rootJson.optString("access_token");
        refreshTokenOutput.tokenType = rootJson.optString("token_type");
        refreshTokenOutput.expiresIn = rootJson.optInt("expires_in");

        return refreshTokenOutput;
    }

    /**
     * The body is built last, so a null input is caught only after the header step has logged its
     * warning; the exception then reaches send()'s catch.
     */
    private void preSend() throws McsException {
        mHttpClient = getHttpClient();
        mRequestURL = getRequestUrl();
        mRequestMethod = getRequestMethod();
        setRequestHead();
        mRequestBody = getRequestBody();
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // A new client is created, with an empty string argument, every time preSend() runs.
        HttpClient client = new HttpClient("");
        return client;
    }

    /**
     * 返回刷新token请求报文中的消息体
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "input is null", 0);
        }
        // The body is whatever the input's pack() returns, posted as form-urlencoded content.
        return input.pack();
    }

    /**
     * Rif RefreshToken URI
     */
    @Override
    protected String getRequestUrl() throws McsException {
        // 地址(rif用户认证服务地址)
        String uri = "/oauthApp/OAuth2/refreshToken";
        //读取配置文件
        String addr_rif = McsConfig.get("addr_rif_https");
        return addr_rif + uri;
    }

    @Override
    protected int onSuccess() {
        try {
            // Parse errors are recorded as IllegalOutputParam in result and logged, and the method
            // still returns 0.
            output = parseObj(mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to ticketResult failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    public void parseResult() {
        try {
            String errorCode = null, errorDesc = null;
            // Each field in result changes only when its key exists. A reply of
            // {"error_description":"expired"} updates mcsDesc and keeps mcsCode, and an unparsable
            // reply only produces a warning.
            JSONObject objErr = JsonUtils.newJSONObject(mcsResponse);
            if (objErr.has("error")) {
                errorCode = objErr.optString("error");
            }
            if (objErr.has("error_description")) {
                errorDesc = objErr.optString("error_description");
            }
            if (errorCode != null) {
                result.mcsCode = errorCode;
            }
            if (errorDesc != null) {
                result.mcsDesc = errorDesc;
            }
        } catch (JSONException e) {
            Logger.w(TAG, "parse error when parsing errorCode and errorDesc", e);
        }
    }

    @Override
    public void send() {
        // The request can start only from a status that McsStateManager accepts for start. A
        // rejected call reports McsEvent.error only if ConfigUtil says conflicts should be
        // reported.
        if (!McsStateManager.matchState(Constant.McsOperation.start, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't send()";
                Logger.e(TAG, result.mcsDesc);
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
            return;
        }

        // Marked running before preparing, so the catch below can move it to failed.
        status = McsStatus.running;

        try {
            preSend();
            mHttpRequest = createHttpRequest();
            if (mHttpClient == null) {
                throw new McsException(McsError.McsError, "httpClient is null", 0);
            }
            curReqestID = mHttpClient.addRequest(mHttpRequest,
                    new TokenCallback(this));
            // Cleared here and in the catch block, so the shared header map is empty after either
            // outcome.
            mRequestHeadMap.clear();

            Logger.d(TAG, "MCSRequestID, send, requestID = " + curReqestID
                    + "; url = " + mRequestURL);
        } catch (McsException e) {
            status = McsStatus.failed;
            result.mcsError = e.mcsError;
            result.mcsDesc = e.getMessage();
            mRequestHeadMap.clear();
            Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
            callback.mcsCallback(invoker, this, McsEvent.error, null);
        }
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        mRequestHeadMap.put("Content-Type", "application/x-www-form-urlencoded");
        // Without credentials the header step just logs and returns, leaving no Authorization
        // header.
        if (input == null || TextUtils.isEmpty(input.clientId) || TextUtils.isEmpty(input.clientKey)) {
            Logger.w(TAG, "setRequestHead: clientId or clientKey is null or empty.");
            return;
        }

        // Example: clientId id and clientKey pw become id:pw, which Base64-encodes to aWQ6cHc=, so
        // the header is Basic aWQ6cHc=.
        String str = input.clientId + ":" + input.clientKey;
        try {
            str = Base64.encodeToString(str.getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = Base64.encodeToString(str.getBytes(), 2);
        }
        str = "Basic " + str;
        mRequestHeadMap.put("Authorization", str);
    }
}
