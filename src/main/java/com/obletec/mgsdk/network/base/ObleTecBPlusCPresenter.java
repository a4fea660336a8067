/*
 * Base presenter for a request protocol whose bodies are framed by <Request> and </Request>. It
 * builds the URL from an absolute URL or host plus path, rebuilds headers on every getReqHeader
 * call, and gathers caller data in a Bundle. On a reply, onSuccessCallBack or onSynSuccessCallBack
 * may save the body to disk and parse it into a bean or custom object. The result and the
 * result-code header go to the RequestResultListener, on the UI thread or the calling thread.
 * Subclasses supply host, body, request name, sending and parsing; after destroy, deliveries are
 * skipped.
 */
package com.obletec.mgsdk.network.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ObleTecBPlusCPresenter extends BasePresenter {
    private static final String TAG = "ObleTecBPlusCPresenter";

    protected static final String REQUEST_COMMON_HEADER = "<Request>"; // BPlusC的通用协议
    protected static final String REQUEST_COMMON_TAIL = "</Request>"; // BPlusC的通用协议

    /**
     * May be null; every delivery is then skipped.
     */
    protected RequestResultListener mRequestResultListener;

    //BPlusC与Http请求时的行为
    protected int mRequestType;

    //BPlusC Presenter请求优先级
    private Request.Priority mPriority;

    //如业务内需要使用该参数，可通过getBundleParam()获取，如果业务内需要传递参数，通过setBundleParamString()方法传递
    protected Bundle mBundleParam;

    //BPlusC返回的Class，业务内可直接使用解析后的Bean
    private Class<?> mCls;

    //是否需要响应保存到文件（true-磁盘缓存，false-内存缓存）
    private boolean mIsSaveRsp;

    //文件保存路径
    protected String mPath;


    public ObleTecBPlusCPresenter(int requestType, Class<?> cls) {
        this(requestType, null, cls);
    }

    /**
     * Fields are reset to defaults and then overwritten by the arguments; the Bundle is always
     * created, so getBundleParam is non-null until destroy.
     */
    public ObleTecBPlusCPresenter(int requestType, RequestResultListener requestResultListener, Class<?> cls) {
        mRequestResultListener = null;
        mRequestType = 0;
        mPriority = Request.Priority.NORMAL;
        mBundleParam = null;
        mCls = null;
        mIsSaveRsp = false;
        mPath = "";
        mRequestType = requestType;
        mRequestResultListener = requestResultListener;
        mCls = cls;
        initBundleParam();
    }

    /**
     * 初始化BundleParam参数
     */
    private void initBundleParam() {
        if (mBundleParam == null) {
            mBundleParam = new Bundle();
        }
    }

    protected void callBackToUI(String errorCode, Object result, boolean isSuccess) {
        // TextUtils.isEmpty treats null as empty, so a missing result-code header also becomes
        // DEFAULT_ERROR_CODE.
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = NetWorkManager.DEFAULT_ERROR_CODE;
        }

        if (mRequestResultListener == null) {
            return;
        } else {
            NLog.d("MiguSDKLogin", "ObleTecBPlusCPresenter" + "callBackToUI()");
            DispatchUtil.getMainQueue().async(new Runnable() {
                @Override
                public void run() {


                }
            });
            // The Bundle is captured now, but the listener is read only when the runnable runs, so
            // a destroy in between drops the result.
            ThreadUtil.runOnUiThread(new ResponseDeliveryRunnable(errorCode, result, getBundleParam(), isSuccess));
        }
    }

    protected void callBackToUISync(String errorCode, Object result, boolean isSuccess) {
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = NetWorkManager.DEFAULT_ERROR_CODE;
        }

        if (mRequestResultListener == null) {
            return;
        } else {
            NLog.d("MiguSDKLogin", "ObleTecBPlusCPresenter" + "callBackToUISync()");
            // Runs on the caller's thread and finishes before this method returns.
            new ResponseDeliveryRunnable(errorCode, result, getBundleParam(), isSuccess).run();
        }
    }

    /**
     * Afterwards the setBundleParam methods recreate an empty Bundle, while deliveries skip
     * because the listener is null.
     */
    public void destroy() {
        super.destroy();
        mRequestResultListener = null;
        mCls = null;
        mBundleParam = null;
        mPath = null;
    }

    public void addCustomHeaders() {

    }

    protected abstract String getHost();

    public Bundle getBundleParam() {
        return mBundleParam;
    }

    public Class<?> getCls() {
        return mCls;
    }

    public abstract Object getParamsBody();

    public Request.Priority getPriority() {
        return mPriority;
    }

    /**
     * @Description: 获取请求头部信息
     * @return
     */
    public Map<String, String> getReqHeader() {
        if (this.mHeaders == null) {
            this.mHeaders = new HashMap<String, String>();
        }

        // Locking the map keeps concurrent callers from interleaving the clear-and-refill. Custom
        // headers go in first, so a default header with the same key overwrites them; the live map
        // is returned, not a copy.
        synchronized (this.mHeaders) {
            this.mHeaders.clear();
            addCustomHeaders();
            addDefaultHeader();
            NLog.d(TAG, "getReqHeader, action= " + getReqName() + " Headers = " + mHeaders);

            return this.mHeaders;
        }
    }

    /**
     * 获取请求命令
     *
     * @return
     */
    public abstract String getReqName();

    /**
     * 获取请求详细类型
     *
     * @return
     */
    public int getRequestType() {
        return 1;
    }

    public String getRequestURL() {
        return "";
    }

    public String getURL() {
        // Example: with an empty absolute URL, host "H" and path "/p" give "H/p"; a non-empty
        // absolute URL is returned as is and the host is ignored.
        if (!StringUtil.isNullOrEmpty(mAbsoluteURL)) {// 如果有完整URL，则优先解析完整URL
            return mAbsoluteURL;
        }

        StringBuffer url = new StringBuffer();
        url.append(getHost());

        if (!StringUtil.isNullOrEmpty(getRequestURL())) {
            url.append(getRequestURL());
        }
        return url.toString();
    }

    /**
     * 请求失败回调
     *
     * @param errorCode
     * @param errorObj
     */
    public abstract void onFailureCallBack(String errorCode, Object errorObj);

    /**
     * 请求成功回调
     *
     * @param header
     * @param body
     */
    public void onSuccessCallBack(Map<String, String> header, Object body) {
        String errorCode = NetWorkManager.DEFAULT_ERROR_CODE;
        Object returnObj = null;
        // With a null header or body nothing is parsed, yet the listener still gets onSuccess with
        // a null result and the default code.
        if (header != null && body != null) {
            //BPlusC的响应保存在磁盘中
            if (this.mIsSaveRsp || !StringUtil.isNullOrEmpty(this.mPath)) {
                // Either the save flag or a non-empty path triggers saving; the saved path is
                // stored under RSP_SAVE_PATH before delivery, so the listener's Bundle carries it.
                setBundleParamString(NetWorkManager.RSP_SAVE_PATH, saveFile(body.toString()));
            }

            // Null when the header is absent; callBackToUI then substitutes the default code.
            errorCode = header.get("result-code");
            returnObj = parseSuccessResult(header, body.toString());

            NLog.d(TAG, "sendRequest" + " action=" + getReqName() + " resultCode=" + errorCode
                    + " result=" + body.toString());
        }
        callBackToUI(errorCode, returnObj, true);
    }

    /**
     * 同步方式请求成功回调
     *
     * @param header
     * @param body
     */
    public void onSynSuccessCallBack(Map<String, String> header, Object body) {
        // Same steps as onSuccessCallBack, but the listener is called on this thread and logging
        // is at info level.
        String errorCode = NetWorkManager.DEFAULT_ERROR_CODE;
        Object returnObj = null;
        if (header != null && body != null) {
            //BPlusC的响应保存在磁盘中
            if (mIsSaveRsp || !StringUtil.isNullOrEmpty(mPath)) {
                setBundleParamString(NetWorkManager.RSP_SAVE_PATH, saveFile(body.toString()));
            }

            errorCode = header.get("result-code");
            returnObj = parseSuccessResult(header, body.toString());

            NLog.i(TAG, "sendRequest" + " action=" + getReqName() + " resultCode=" + errorCode
                    + " result=" + body.toString());
        }
        callBackToUISync(errorCode, returnObj, true);
    }

    /**
     * 解析成功的结果
     *
     * @param header
     * @param responseBody
     * @return
     */
    public Object parseSuccessResult(Map<String, String> header, String responseBody) {
        // With a bean class the header is not consulted; otherwise the result code, or "-1" when
        // header is null, goes to parseSuccessResultByCustom, which by default returns the raw
        // body string.
        if (getCls() != null) {
            //解析返回结果
            return parseResultToBean(responseBody, getCls());
        } else {
            String errorCode = "-1";
            if (header != null) {
                errorCode = header.get("result-code");
            }
            return parseSuccessResultByCustom(errorCode, responseBody);
        }
    }

    protected Object parseSuccessResultByCustom(String errorCode, String responseBody) {
        return responseBody;
    }

    /**
     * 解析返回Class
     *
     * @param responseBody
     * @param cls
     * @return
     */
    protected abstract Object parseResultToBean(String responseBody, Class<?> cls);

    /**
     * Reads the result part of a reply.
     */
    public abstract Object parseResponseResult(Object responseResult);

    /**
     * 保存文件到磁盘
     *
     * @param responseBody
     */
    public String saveFile(String responseBody) {
        // Passes mPath and the request name; the returned path is whatever NetWorkManager reports.
        String filePath = NetWorkManager.getInstance().saveResponseBody(mPath, this.getReqName(),
                responseBody);
        return filePath;
    }

    /**
     * 发送请求
     */
    public void sendRequest() {
        sendRequest(null);
    }

    /**
     * 发送请求
     *
     * @param param
     */
    public abstract void sendRequest(Bundle param);

    /**
     * 发送延时请求
     *
     * @param param
     */
    protected abstract void sendDelayedRequest(Bundle param);

    protected abstract boolean sendSynRequest(Bundle param);

    /**
     * 重发请求
     */
    protected abstract void reSendRequest();

    public void setBundle(Bundle value) {
        this.mBundleParam = value;
    }

    public void setBundleParamBoolean(String key, boolean value) {
        // The boolean, int and string setters overwrite an existing value.
        initBundleParam();
        mBundleParam.putBoolean(key, value);
    }

    public void setBundleParamInt(String key, int value) {
        initBundleParam();
        mBundleParam.putInt(key, value);
    }

    public void setBundleParamLong(String key, long value) {
        initBundleParam();
        // First value wins: setBundleParamLong("k", 1) then ("k", 2) keeps 1. containsKey ignores
        // type, so a key already holding a string also blocks the long.
        if (mBundleParam.containsKey(key)) {
            return;
        }
        mBundleParam.putLong(key, value);
    }

    /**
     * 禁止重复存入长数据，只是用第一次调用到的值
     */
    public void setBundleParamSerializable(String key, Serializable value) {
        initBundleParam();
        if (mBundleParam.containsKey(key)) {
            return;
        }
        mBundleParam.putSerializable(key, value);
    }

    public void setBundleParamString(String key, String value) {
        initBundleParam();
        mBundleParam.putString(key, value);
    }

    public void setBundleParamStringArrayList(String key, ArrayList<String> value) {
        initBundleParam();
        if (mBundleParam.containsKey(key)) {
            return;
        }
        mBundleParam.putStringArrayList(key, value);
    }

    public void setPriority(Request.Priority priority) {
        this.mPriority = priority;
    }

    public void setSaveRsp(boolean isSaveRsp) {
        this.mIsSaveRsp = isSaveRsp;
    }

    /**
     * A non-empty path alone turns saving on, even with the boolean flag false.
     */
    public void setSaveRsp(String path) {
        this.mPath = path;
    }

    /**
     * Captures result code, object, Bundle and success flag at creation, and passes the
     * presenter's mRequestType as the listener's first argument.
     */
    private class ResponseDeliveryRunnable implements Runnable {
        private final String mResultCode;
        private final Object mObject;
        private final Bundle mBundle;
        private final boolean mIsSuccess;

        public ResponseDeliveryRunnable(String resultCode, Object object, Bundle bundle, boolean isSuccess) {
            mResultCode = resultCode;
            mObject = object;
            mBundle = bundle;
            mIsSuccess = isSuccess;
        }

        @Override
        public void run() {
            // Read into a local so a concurrent destroy cannot null it between the check and the
            // call.
            RequestResultListener listener = mRequestResultListener;
            if (listener == null) {
                return;
            } else {
                if (mIsSuccess) {
                    listener.onSuccess(mRequestType, mResultCode, mObject, mBundle);
                } else {
                    listener.onFailure(mRequestType, mResultCode, mObject, mBundle);
                }
            }
        }
    }

}
