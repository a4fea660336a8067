/*
 * Builds and sends one OAuth token request to the address read from the addr_rif_https setting,
 * then turns the JSON reply into a GetTokenOutput. send() checks the request state, marks it
 * running and runs preSend(), which fills the inherited client, URL, method, header map and body
 * in that order before the request is created and queued with a TokenCallback. The caller fills
 * input before send(). onSuccess() later sets output from mcsResponse, and parseResult() copies
 * the reply's error and error_description into result. Any McsException raised while preparing
 * marks the request failed and reports McsEvent.error.
 */
package com.huawei.mcs.oAuth.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.oAuth.data.getToken.GetTokenInput;
import com.huawei.mcs.oAuth.data.getToken.GetTokenOutput;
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
 * 获取token
 */
public class GetToken extends McsRequest {

    private static final String TAG = "GetToken";
    /**
     * Must be set before send(): a null input makes getRequestBody() throw IllegalInputParam, and
     * its clientId and clientKey feed the Authorization header.
     */
    public GetTokenInput input;
    /**
     * Stays unset until onSuccess() parses the reply; after a parse failure it keeps its earlier
     * value and result carries IllegalOutputParam.
     */
    public GetTokenOutput output;

    public GetToken(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    /**
     * 解析response
     */
    private GetTokenOutput parseObj() throws JSONException {
        GetTokenOutput getTokenOutput = new GetTokenOutput();
        JSONObject rootJson = JsonUtils.newJSONObject(mcsResponse);
        // Keys missing from the JSON come back as empty strings from optString and 0 from optInt,
        // so a reply without expires_in yields expiresIn 0 rather than an exception.
        getTokenOutput.accessToken = rootJson.optString("access_token");
        getTokenOutput.refreshToken = rootJson.optString("refresh_token");
        getTokenOutput.tokenType = rootJson.optString("token_type");
        getTokenOutput.expiresIn = rootJson.optInt("expires_in");

        return getTokenOutput;
    }

    /**
     * Headers are set before the body. With a null input, setRequestHead() only logs a warning,
     * then getRequestBody() throws, and send() turns that into a failed status.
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
        // Builds a fresh client with an empty string argument each time preSend() runs.
        HttpClient client = new HttpClient("");

        return client;
    }

    /**
     * 返回获取token请求报文中的消息体
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "input is null or input.grantType is null or empty", 0);
        }
        // The body text comes entirely from the input's pack() and is sent under the
        // form-urlencoded content type set in setRequestHead().
        return input.pack();
    }

    /**
     * Rif Token URI
     */
    @Override
    protected String getRequestUrl() throws McsException {
        // 获取token 地址rif用户认证服务地址
        String uri = "/oauthApp/OAuth2/getToken";
        //读取配置文件
        String addr_rif = McsConfig.get("addr_rif_https");
        return addr_rif + uri;
    }

    @Override
    protected int onSuccess() {
        try {
            // A parse failure is caught and recorded in result rather than thrown, and the method
            // still returns 0.
            output = parseObj();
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

    /**
     * 解析错误码
     */
    @Override
    public void parseResult() {
        try {
            String errorCode = null, errorDesc = null;
            // Only keys present in the reply overwrite result. A body of {"error":"invalid_grant"}
            // sets mcsCode and leaves mcsDesc as it was, and a body that cannot be parsed is only
            // logged.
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

    /**
     * 请求接口
     */
    @Override
    public void send() {
        // Sending is refused unless the current status allows the start operation. The caller
        // hears of it through McsEvent.error only when ConfigUtil asks for conflicts to be
        // reported; otherwise the call just returns.
        if (!McsStateManager.matchState(Constant.McsOperation.start, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't send()";
                Logger.e(TAG, result.mcsDesc);
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
            return;
        }

        // Status turns running before any preparation, so a failure below moves it from running to
        // failed.
        status = McsStatus.running;

        try {
            preSend();
            mHttpRequest = createHttpRequest();
            if (mHttpClient == null) {
                throw new McsException(McsError.McsError, "httpClient is null", 0);
            }
            // TokenCallback routes the reply back to this request and adds its own handling of
            // HTTP 400.
            curReqestID = mHttpClient.addRequest(mHttpRequest,
                    new TokenCallback(this));

            // The header map is cleared on both the success and the failure path, so headers from
            // this send do not remain in it.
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
        // Missing credentials are not an error here: the request goes out with the base headers
        // and Content-Type but without Authorization.
        if (input == null || TextUtils.isEmpty(input.clientId) || TextUtils.isEmpty(input.clientKey)) {
            Logger.w(TAG, "setRequestHead: clientId or clientKey is null or empty.");
            return;
        }

        // Example: clientId abc and clientKey xyz give abc:xyz, which encodes to YWJjOnh5eg==, so
        // the header becomes Basic YWJjOnh5eg==.
        String str = input.clientId + ":" + input.clientKey;
        try {
            str = Base64.encodeToString(str.getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the platform default charset for the same string.
            str = Base64.encodeToString(str.getBytes(), 2);
        }
        str = "Basic " + str;
        mRequestHeadMap.put("Authorization", str);
    }
}
