/*
 * Builds, sends and decodes XML requests over ObleTecBPlusCPresenter, dispatching through the
 * NetWorkManager singleton's XML methods. addDefaultHeader fills mHeaders in a fixed order: base
 * headers, then login-dependent headers from addLoginTypeHeader, then app and device fields, then
 * overrides that depend on the Action and login type. Responses arrive either as bytes, which are
 * uncompressed or decoded as UTF-8, or as objects, which are turned into strings. In both cases
 * the <Response> wrapper is stripped before the base class dispatches them. Per-instance flags
 * switch the uncompress and strip steps off, and a static cache holds the version name for all
 * instances.
 */
package com.obletec.mgsdk.network.presenter;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.ObleTecBPlusCPresenter;
import com.obletec.mgsdk.network.base.CM_ProxyType;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.base.config.RequestConfig;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.mgsdk.network.utils.NetWorkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

/**
 * <p>Description: Xml请求基类</p>
 */
public abstract class ObleTecXmlPresenter extends ObleTecBPlusCPresenter {

    private static final String                         TAG             = "ObleTecXmlPresenter";

    /**
     * 消息头
     */
    protected static final String REQUEST_COMMON_HEADER = "<Request>";

    /**
     * 消息尾
     */
    protected static final String REQUEST_COMMON_TAIL   = "</Request>";

    /**
     * 消息头
     */
    protected static final String RESPONSE_COMMON_HEADER = "<Response>";

    /**
     * 消息尾
     */
    protected static final String RESPONSE_COMMON_TAIL   = "</Response>";


    /**
     * 此字段表示当前业务是否具备RTF GW改造能力
     */
    protected static final boolean IS_SUPPORT_RTF = true;
    /**
     * 编码格式
     */
    private static        String   ENCODING       = "UTF-8";

    /**
     * recmd_version 客户端版本号
     */
    private static String recmdVersion;

    public ObleTecXmlPresenter(int requestType, Class<?> resultType) {
        // Delegates with a null listener.
        this(requestType, null, resultType);
    }

    /**
     * True: the <Response> header and tail are removed from the response data before dispatching.
     */
    private boolean     mIsRemoveRspRequest = true;

    /**
     * True: the byte response is uncompressed before being converted to a string.
     */
    private boolean     mIsUncompress       = true;

    /**
     * 请求序列号，首次获取时以当前时间生成
     */
    private String      mRequestSequence    = null;


    public ObleTecXmlPresenter(int requestCode, RequestResultListener listener, Class<?> mResultType) {
        super(requestCode, listener, mResultType);
    }

    /**
     * 请求头
     *
     * @param headersMap
     * @param requestName
     */
    public static void addLoginTypeHeader(Map<String, String> headersMap, String requestName) {

        // Example: when logged out, a request named "getBook" gets login type "4",
        // x-obletec-msisdn set to the encrypted guest id, and identityId set to the encrypted
        // identity id if absent. For "authenticate4" (case-insensitive) in either login state,
        // user-id is "00001" after a last login type of 4 and "00000" otherwise. Its msisdn is
        // emptied, and login type 6 is set only if none was given.
        int loginType = LoginPreferences.getLastLoginType();

        if (!MiguModuleServiceManager.isLogin()) {

            if ("authenticate4".equalsIgnoreCase(requestName)) {

                if (loginType == 4)
                    headersMap.put("user-id", "00001");
                else
                    headersMap.put("user-id", "00000");

                if (!headersMap.containsKey("x-obletec-login-type")) {
                    int isTextLogin = 6;
                    headersMap.put("x-obletec-login-type", String.valueOf(isTextLogin));
                }

                headersMap.put("x-obletec-msisdn", "");

            } else {

                headersMap.put("x-obletec-login-type", String.valueOf(4));

                headersMap.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getGuestId()));
            }

        } else {

            if ("authenticate4".equalsIgnoreCase(requestName)) {

                if (loginType == 4)
                    headersMap.put("user-id", "00001");
                else
                    headersMap.put("user-id", "00000");

                if (!headersMap.containsKey("x-obletec-login-type")) {
                    int isTextLogin = 6;
                    headersMap.put("x-obletec-login-type", String.valueOf(isTextLogin));
                }

                headersMap.put("x-obletec-msisdn", "");

            } else {

                // A logged-in caller's type "5" is kept; any other value, or none, becomes "6".
                if (!"5".equals(headersMap.get("x-obletec-login-type"))) {
                    int isTextLogin = 6;
                    headersMap.put("x-obletec-login-type", String.valueOf(isTextLogin));
                }

                headersMap.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getAccountName()));
            }
        }

        // This runs after the branches above, so getTouristInfo always leaves with login type "4"
        // and receives no identityId from here.
        if ("getTouristInfo".equalsIgnoreCase(requestName)) {

            headersMap.put("x-obletec-login-type", "4");

        } else {
            if (!headersMap.containsKey("identityId")) {
                headersMap.put("identityId", PhoneState.Instance().encryptTool(LoginPreferences.getIdentityId()));
            }
        }
    }

    @Override
    public void addDefaultHeader() {

        // Base headers first, so the entries below override same-named keys.
        super.addDefaultHeader();

        // 默认请求头
        addLoginTypeHeader(mHeaders, getReqName());

        // addLoginTypeHeader takes the name directly, while the checks further down read Action
        // back from the map.
        mHeaders.put("Action", getReqName());

        // recmdVersion is static, so the version name is read once and shared by all XML
        // presenters.
        if (StringUtil.isNullOrEmpty(recmdVersion)) {
            recmdVersion = MgSdkAppInfo.getVersionName();
        }

        mHeaders.put("recmd_version", recmdVersion);

        mHeaders.put("feeType", String.valueOf(4));

        // Fills x-obletec-msisdn from the account name only when the login step left it empty, as
        // it does for authenticate4.
        if (!StringUtil.isNullOrEmpty(LoginPreferences.getAccountName())
                && StringUtil.isNullOrEmpty(mHeaders.get("x-obletec-msisdn"))) {
            mHeaders.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getAccountName()));
        }

        CM_ProxyType proxyType = NetState.getInstance().getProxyType();

        // Proxy types other than MOBILE_NET and WIFI leave x-up-bear-type unset.
        switch (proxyType) {

            case MOBILE_NET:
                mHeaders.put("x-up-bear-type", "CMNET");
                break;

            case WIFI:
                mHeaders.put("x-up-bear-type", "WLAN");
                break;

            default:
                break;
        }

        // This runs before the user-id fallback below, so ClientHash uses only a user-id already
        // present, such as the one addLoginTypeHeader sets for authenticate4.
        if (mHeaders.containsKey("user-id")) {
            mHeaders.put("ClientHash", MgSdkAppInfo.buildClientHash(mHeaders.get("user-id")));
        }

        try {
            mHeaders.put("Client-Agent", MgSdkAppInfo.getClientAgent());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mHeaders.put("X-Channel-Code", MgSdkAppInfo.getChannel());
        mHeaders.put("APIVersion", "1.0.0");
        mHeaders.put("encoding-type", "gzip");

        mHeaders.put("isSupportGuest", "1");

        String oldGuestId = "";
        oldGuestId = LoginPreferences.getGuestId();

        mHeaders.put("x-obletec-visit-ft-id", oldGuestId);

        mHeaders.put("x-sourceid", "204001");

        mHeaders.put("x-apptype", "3");

        // 操作系统的版本
        mHeaders.put("x-osVersion", "Android " + android.os.Build.VERSION.RELEASE);
        // 手机品牌
        mHeaders.put("x-brand", android.os.Build.MANUFACTURER);
        // 手机型号
        mHeaders.put("x-model", android.os.Build.MODEL);

        mHeaders.put("IMSI", "-1");
        mHeaders.put("terminalUniqueId", "-1");
        mHeaders.put("x-tptoken", PhoneState.Instance().getAndroidIDTPToken());
        mHeaders.put("x-tokenid", "");

        mHeaders.put("x-api-version", "1");

        mHeaders.put("miguVersionFlag", "1");

        // The configured user-id is a fallback used only when no user-id was set earlier.
        if (!mHeaders.containsKey("user-id")) {
            mHeaders.put("user-id", RequestConfig.getUserId());
        }

        // A four-digit value in 1000..9999; the same value is passed to getLtk and sent as random.
        String mRandomStr = String.valueOf(((int) (Math.random() * 9000) + 1000));

        // authenticate4 sends an empty cltk and clears cookies first, and with login type "6" it
        // also empties the msisdn filled above. Every other request sends the ltk for mRandomStr.
        if ("authenticate4".equals(mHeaders.get("Action"))) {

            if ("6".equals(mHeaders.get("x-obletec-login-type"))) {
                mHeaders.put("x-obletec-msisdn", "");
            }

            mHeaders.put("cltk", "");

            // 发送authenticate4请求之前清除cookie
            NetWorkManager.getInstance().removeCookie();

        } else {

            mHeaders.put("cltk", LoginPreferences.getLtk(mRandomStr));
        }

        // random is added only when no random header is set yet and an ltk exists.
        if (TextUtils.isEmpty(mHeaders.get("random"))
                && !StringUtil.isNullOrEmpty(LoginPreferences.getLtk(mRandomStr)))
            mHeaders.put("random", mRandomStr);

        // Last override: with login type "4", any Action except getSMSVerifyCode sends the
        // encrypted guest id as msisdn, replacing earlier values.
        if ("4".equals(mHeaders.get("x-obletec-login-type")) && !"getSMSVerifyCode".equals(mHeaders.get("Action"))) {

            mHeaders.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getGuestId()));
        }

    }

    @Override
    public String getHost() {
        // The host is the server address plus a fixed portal path, logged at info level on each
        // call.
        String address = MgSdkAppInfo.getServerAddress() + "/obletec/portalapi";
        Log.i(TAG, "address = " + address);
        return address;
    }

    /**
     * @return the mIsRemoveRspRequest
     */
    public boolean getIsRemoveRspRequest() {
        return mIsRemoveRspRequest;
    }

    /**
     * 获取请求序列号，首次调用时以当前时间生成
     */
    protected String getRequestSequence() {
        // Generated on the first call from epoch milliseconds and reused, so every call on one
        // instance returns the same sequence.
        if (mRequestSequence == null)
            mRequestSequence = String.valueOf(java.util.Calendar.getInstance().getTimeInMillis());
        return mRequestSequence;
    }


    /**
     * <p>Description 返回doc全部数据</p>
     */
    protected XML.Doc getSaxData(String filename) {
        // A null filename returns null without opening anything. Open or parse errors are logged
        // and also return null, and the stream is closed in finally either way.
        StringBuilder inFile = null;
        if (filename != null)
            inFile = new StringBuilder(filename);
        FileInputStream inputStream = null;
        XML.Doc doc = null;
        if (inFile != null) {
            try {
                inputStream = new FileInputStream(new File(inFile.toString()));
                doc = (new XML()).readXML(inputStream, inFile.toString());
            } catch (Exception e) {
                NLog.e(TAG, "get doc from filename error : " + e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return doc;
    }

    /**
     * <p>Description 请求失败</p>
     */
    @Override
    public void onFailureCallBack(String errorCode, Object error) {
        // The Volley message is only logged. The UI callback gets a null error with true as its
        // last argument, whereas the JSON presenter passes the error on with false.
        if (error != null && error instanceof VolleyError) {
            String msg = ((VolleyError) error).getMessage();
            NLog.e("RequestResultListener", "requestType=" + mRequestType + " resultCode:" + errorCode + " errMsg:"
                    + msg);
        }
        callBackToUI(errorCode, null, true);
    }

    /**
     * Description: 网络请求结果统一处理逻辑，具体结果分发由callBackToUI处理
     */
    @Override
    public void onSuccessCallBack(Map<String, String> responseHeaders, Object response) {

        // Without a listener the response is dropped before any conversion.
        if (mRequestResultListener == null) {
            return;
        }

        String mRawData = "";

        // A null response becomes an empty string; otherwise String.valueOf and, if enabled,
        // wrapper stripping run before the base dispatch.
        if (response != null) {
            mRawData = String.valueOf(response);
            if (getIsRemoveRspRequest()) {
                mRawData = removeRspHeaderAndTail(mRawData);
            }
        }

        super.onSuccessCallBack(responseHeaders, mRawData);
    }

    /**
     * 同步请求失败
     *
     * @param resultCode
     * @param errMsg
     */
    public void onSynFailureCallBack(String resultCode, Object errMsg) {
        if (errMsg != null && errMsg instanceof VolleyError) {
            String msg = ((VolleyError) errMsg).getMessage();

        }
        // As in onFailureCallBack, the error object is not passed on; the sync UI callback
        // receives null.
        callBackToUISync(resultCode, null, true);
    }

    /**
     * 同步请求成功
     *
     * @param headers
     * @param body
     */
    @Override
    public void onSynSuccessCallBack(Map<String, String> headers, Object body) {
        // Sync counterpart of onSuccessCallBack, with the same listener check, null handling and
        // stripping.
        if (mRequestResultListener == null)
            return;
        String mRawData = "";
        if (body != null) {
            mRawData = String.valueOf(body);
            if (getIsRemoveRspRequest())
                mRawData = removeRspHeaderAndTail(mRawData);
        }
        super.onSynSuccessCallBack(headers, mRawData);
    }

    @Override
    public Object parseResultToBean(String syncString, Class<?> classType) {
        return NetWorkManager
                .getInstance()
                .parseXmlResultToBean(syncString, classType,
                        this);
    }

    @Override
    public Object parseSuccessResult(Map<String, String> head, String body) {
        return super.parseSuccessResult(head, body);
    }

    @Override
    public void reSendRequest() {
        // Resends with the params already held; unlike sendSynRequest, no request type is passed.
        NetWorkManager.getInstance().sendXmlRequest(this);
    }

    /**
     * <p>Description 剔除返回数据的Response头尾</p>
     *
     * @return String
     */
    protected String removeRspHeaderAndTail(String data) {
        // replaceFirst takes a regex, but "<Response>" has no special characters, so it matches
        // literally. Only the first header is removed, but every tail is. Example:
        // "<Response><a/></Response>" becomes "<a/>".
        return data.replaceFirst(RESPONSE_COMMON_HEADER, "").replace(RESPONSE_COMMON_TAIL, "");
    }


    @Override
    public void sendDelayedRequest(Bundle requestData) {
        // The request is sent right away, and then the presenter is also queued on
        // NetWorkManager's XML delay list.
        this.sendRequest(requestData);
        NetWorkManager.getInstance().addToXmlRequestDelayList(this);

    }


    @Override
    public void sendRequest(Bundle requestData) {
        setRequestParams(requestData);
        NetWorkManager.getInstance().sendXmlRequest(this);
    }

    public void sendSynDelayedRequest(Bundle requestData) {
        // Sends through the async sendRequest, then queues the presenter on the sync delay list.
        this.sendRequest(requestData);
        NetWorkManager.getInstance().addToXmlSyncRequestDelayList(this);
    }

    @Override
    public boolean sendSynRequest(Bundle requestData) {
        // Params are set first so the headers and body reflect this bundle; the return value is
        // the manager's synchronous result.
        setRequestParams(requestData);
        return NetWorkManager.getInstance().sendSynXmlRequest(getRequestType(), this);
    }

    /**
     * <p>Description 是否做zip解析</p>
     *
     * @param mIsUncompress boolean
     */
    public void setIsUncompress(boolean mIsUncompress) {
        // Read by the byte[] callbacks: true, the default, uncompresses the bytes, and false
        // decodes them directly as UTF-8.
        this.mIsUncompress = mIsUncompress;
    }

    /**
     * True: the <Response> header and tail are removed from the response data before dispatching.
     */
    public void setRemoveRspRequest(boolean isRemoveRspRequest) {
        // When false, callbacks pass the full text, wrapper included, to the base class.
        this.mIsRemoveRspRequest = isRemoveRspRequest;
    }

    /**
     * 获取解压后的内容
     *
     * @param response
     */
    public void onSuccessCallBack(Map<String, String> headers, byte[] response) {
        // Both branches end in the Object overload, which applies the listener check and wrapper
        // stripping.
        try {
            // The String argument picks the Object overload, not this one. On IOException,
            // including an unsupported encoding, a log line is written and the failure callback
            // is invoked.
            if (mIsUncompress) {
                String responseBody = NetWorkUtils.uncompressToString(response, ENCODING);
                this.onSuccessCallBack(headers, responseBody);
            } else {
                String body = new String(response, ENCODING);
                this.onSuccessCallBack(headers, body);
            }
        } catch (IOException e) {
            NLog.e(TAG, "onSuccessCallBack is exception:" + e.getMessage());
            onFailureCallBack(null, e);
        }
    }

    public void onSynSuccessCallBack(Map<String, String> headers, byte[] response) {
        try {
            // Same as the async byte overload: the String picks the Object overload, and an
            // IOException ends with a log line and the sync failure callback.
            if (mIsUncompress) {
                String responseBody = NetWorkUtils.uncompressToString(response, ENCODING);
                this.onSynSuccessCallBack(headers, responseBody);
            } else {
                String body = new String(response, ENCODING);
                this.onSynSuccessCallBack(headers, body);
            }
        } catch (IOException e) {
            NLog.e(TAG, "onSynSuccessCallBack is exception:" + e.getMessage());
            onSynFailureCallBack(null, e);
        }

    }


    public byte[] getPostByteArrayEntity() {
        return null;
    }

    @Override
    public Object parseResponseResult(Object responseResult) {
        return null;
    }
}
