/*
 * Builds and sends JSON requests on top of ObleTecBPlusCPresenter, routing send, resend and
 * parsing through the NetWorkManager singleton's JSON methods. Request content takes two forms.
 * One is a head/body JSONObject pair that getJsonObjectBody wraps into one envelope. The other is
 * a raw string in mBodyJson that getParamsBody returns, set directly or by serializing an object
 * or JSONObject. Default headers go into the inherited mHeaders map, and default head and body
 * entries are put into their JSONObjects each time the getters run. The host is a static override
 * shared by every instance, and a response's result code "0" selects its body.
 */
package com.obletec.mgsdk.network.presenter;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.Request;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.ObleTecBPlusCPresenter;
import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.request.model.RequestResult;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class ObleTecJsonPresenter extends ObleTecBPlusCPresenter {

    private static final String                         TAG             = "ObleTecJsonPresenter";

    /**
     * headerObject and bodyObject are created lazily by the add methods and get their default
     * entries on every getter call; mBodyJsonObject is the envelope that holds them under "head"
     * and "body".
     */
    protected           JSONObject   headerObject;
    protected           JSONObject   bodyObject;
    protected           JSONObject   mBodyJsonObject;
    /**
     * Raw request body returned by getParamsBody; it starts empty and is replaced by the
     * setmBodyJson overloads.
     */
    protected           String       mBodyJson       = "";
    /**
     * Static, so setUrl on any instance changes the host for every JSON presenter; null means
     * getHost falls back to the H5 address.
     */
    private static      String       URL             = null;

    public ObleTecJsonPresenter(int requestType, Class<?> resultClass) {
        super(requestType, resultClass);
    }

    public ObleTecJsonPresenter(int requestType, RequestResultListener listener, Class<?> resultClass) {
        super(requestType, listener, resultClass);
    }

    /**
     * 添加请求参数，以JSON对象键值对的方式添加
     *
     * @param key
     * @param value
     */
    public void addBodyObject(String key, String value) {
        if (bodyObject == null)
            bodyObject = new JSONObject();
        // The body object is created on first use; a JSONException from put is printed and that
        // entry is skipped.
        try {
            bodyObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * put replaces existing keys, so repeated calls through getBodyJsonObject keep one copy of
     * each default and override any same-named value added earlier with addBodyObject.
     */
    protected void addDefaultBodyObject() {

        if (bodyObject == null) {
            bodyObject = new JSONObject();
        }
        try {
            bodyObject.put("x-sourceid", "204001");
            bodyObject.put("x-apptype", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDefaultHeader() {
        // Base defaults go first so the entries below can override same-named keys.
        super.addDefaultHeader();
        mHeaders.put("User-Agent", MgSdkAppInfo.getWebUserAgent());
        mHeaders.put("client_version", MgSdkAppInfo.getClientVersion());
        mHeaders.put("terminalUniqueId", "-1");
        mHeaders.put("x-tptoken", "");
        mHeaders.put("x-tokenid", "");
        mHeaders.put("x-api-version", "1");
        mHeaders.put("x-sourceid", "204001");
        mHeaders.put("x-apptype", "3");
        mHeaders.put("x-imsi", "-1");
        // (int)(random * 9000) is 0..8999, so randomStr is a four-digit value from 1000 to 9999;
        // for example 0.5 gives 4500 + 1000 = 5500.
        String randomStr = String.valueOf(((int) (Math.random() * 9000) + 1000));
        // cltk, x-random and x-user-id are sent only when the ltk for this random value is
        // non-empty, and x-random carries the same value that was used to obtain cltk.
        if (!StringUtil.isNullOrEmpty(LoginPreferences.getLtk(randomStr))) {
            mHeaders.put("cltk", LoginPreferences.getLtk(randomStr));
            mHeaders.put("x-random", randomStr);
            mHeaders.put("x-user-id", LoginPreferences.getUserID());
        }
    }

    protected void addDefaultHeaderObject() {
        if (headerObject == null) {
            headerObject = new JSONObject();
        }
        try {
            // ClientHash is added only when a user-id header is already in mHeaders.
            if (mHeaders.containsKey("user-id")) {
                headerObject.put("ClientHash", MgSdkAppInfo.buildClientHash(mHeaders.get("user-id")));
            }
            // A missing package only drops Client-Agent; the entries after it are still added.
            try {
                headerObject.put("Client-Agent", MgSdkAppInfo.getClientAgent());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            headerObject.put("APIVersion", "1.0.0");
            headerObject.put("Content-Type", "application/xml");
            headerObject.put("encoding-type", "gzip");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void addHeaderObject(String key, String value) {
        if (headerObject == null)
            headerObject = new JSONObject();
        try {
            headerObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认是string更改请求头中的参数
     */
    public void addHeaderParameter(String key, String value) {
        // Creates the map if it is still null, so headers can be set before the defaults are
        // added.
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put(key, value);
    }

    public void addHeaderParameters(HashMap<String, String> param) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.putAll(param);
    }

    public JSONObject getBodyJsonObject() {
        // Each call re-adds the defaults and returns the same live object, not a copy.
        addDefaultBodyObject();
        return bodyObject;
    }

    public JSONObject getHeaderJsonObject() {
        addDefaultHeaderObject();
        return headerObject;
    }

    @Override
    public String getHost() {
        // The H5 address is read on each call until setUrl gives another one.
        return URL != null ? URL : MgSdkAppInfo.getH5Address();
    }

    /**
     * Builds {"head": header, "body": body} in one reused envelope; later calls overwrite the two
     * keys rather than nesting them.
     */
    public JSONObject getJsonObjectBody() {
        if (mBodyJsonObject == null)
            mBodyJsonObject = new JSONObject();
        JSONObject headerJsonObject = getHeaderJsonObject();
        if (headerJsonObject != null) {
            try {
                mBodyJsonObject.put("head", headerJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject bodyJsonObject = getBodyJsonObject();
        if (bodyJsonObject != null) {
            try {
                mBodyJsonObject.put("body", bodyJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mBodyJsonObject;
    }

    @Override
    public void onFailureCallBack(String errorCode, Object error) {
        this.callBackToUI(errorCode, error, false);
    }

    @Override
    public void onSuccessCallBack(Map<String, String> headers, Object data) {
        // result-code is written before the listener check, so headers must be a mutable map even
        // when no listener is set.
        headers.put("result-code", "0");
        if (mRequestResultListener == null)
            return;
        super.onSuccessCallBack(headers, data);
    }

    @Override
    protected Object parseResultToBean(String syncString, Class<?> classType) {
        return NetWorkManager.getInstance().parseJsonResultToBean(syncString, classType,
                this);
    }

    @Override
    public Object parseSuccessResult(Map<String, String> head, String body) {
        return super.parseSuccessResult(head, body);
    }

    @Override
    public void reSendRequest() {
        // Resends with the request state already held, without calling setRequestParams again.
        NetWorkManager.getInstance().sendJsonRequest(getRequestType(), this);
    }

    @Override
    public void sendDelayedRequest(Bundle bundle) {
        // The only difference from sendRequest is the LOW priority set before the params and the
        // dispatch.
        setPriority(Request.Priority.LOW);
        setRequestParams(bundle);
        NetWorkManager.getInstance().sendJsonRequest(getRequestType(), this);

    }

    @Override
    public void sendRequest(Bundle bundle) {
        setRequestParams(bundle);
        NetWorkManager.getInstance().sendJsonRequest(getRequestType(), this);
    }

    @Override
    public boolean sendSynRequest(Bundle bundle) {
        setRequestParams(bundle);
        return NetWorkManager.getInstance().sendSynJsonRequest(getRequestType(), this);
    }

    /**
     * 更改URL
     *
     * @param urlRequest
     */
    public void setUrl(String urlRequest) {
        URL = urlRequest;
    }

    public void setmBodyJson(Object bodyJson) {

        Gson gson = NetWorkManager.getInstance().getGson();

        // The manager's shared Gson serializes bodyJson through NBSGsonInstrumentation.toJson, and
        // the resulting String goes to the String overload.
        setmBodyJson(!(gson instanceof Gson) ? gson.toJson(bodyJson) : NBSGsonInstrumentation.toJson(gson, bodyJson));
    }

    @Override
    public String getParamsBody() {
        return mBodyJson;
    }

    public void setmBodyJson(String mBodyJson) {
        try {
            this.mBodyJson = mBodyJson;
        } catch (Exception e) {
            NLog.e(TAG, "setmBodyJsonObject error:" + e.toString());
        }
    }

    public void setmBodyJson(JSONObject jsonObject) {

        // A null JSONObject resets the body to empty instead of throwing.
        if (jsonObject == null) {
            NLog.e(TAG, "setmBodyJsonObject error: jsonObject is null");
            setmBodyJson("");
            return;
        }

        setmBodyJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    @Override
    public RequestResult parseResponseResult(Object responseResult) {
        // Example: {"result":{"code":"0"},"body":{...}} sets code "0" and info to that body, while
        // {"result":{"code":"1","error_msg":"x"}} sets errorMsg "x", and a missing code becomes
        // "-2". A null input returns an empty result. A non-JSONObject input, or a missing
        // "result" or success "body", is caught and printed, and the partly filled result is
        // returned.
        RequestResult requestResult = new RequestResult();
        if (responseResult == null)
            return requestResult;
        try {
            JSONObject resultObject = (JSONObject) responseResult;
            JSONObject result = resultObject.getJSONObject("result");
            if (result != null) {
                requestResult.code = result.optString("code", "-2");
                if ("0".equals(requestResult.code)) {
                    requestResult.info = resultObject.getJSONObject("body");
                } else {
                    requestResult.errorMsg = result.optString("error_msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestResult;
    }

}
