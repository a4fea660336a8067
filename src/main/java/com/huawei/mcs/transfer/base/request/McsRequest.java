/*
 * Base class for one server call. A subclass supplies the HTTP client, URL, body and the success
 * and error hooks, and send() turns them into a queued HTTP request. The lifecycle goes from
 * init() (run by the constructor) to waitting, then from send() to running. A TepCallback bound to
 * this object later writes response, byteData, mcsResponse, result and the final status, and fires
 * the McsCallback. Every public entry point first asks McsStateManager whether its operation is
 * allowed in the current status. A refused call either reports a stateError through the callback
 * or is dropped silently, depending on ConfigUtil.
 */
package com.huawei.mcs.transfer.base.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.SimpleHttpCallback;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.chinamobile.mcloud.mcsapi.tools.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.Constant;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.state.McsStateManager;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.McsResponseResultParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public abstract class McsRequest extends SimpleHttpCallback {
    private static final String TAG = "McsRequest";

    /**
     * Written both here and by TepCallback from the HTTP client's callbacks. The state checks in
     * init, send and cancel read it.
     */
    public McsStatus status;
    /**
     * Created once and reused: each outcome overwrites mcsError, mcsCode or mcsDesc. parseResult
     * leaves a field unchanged when the parser returns null for it.
     */
    public McsResult result = new McsResult();
    public McsCallback callback;

    public HttpClient mHttpClient;
    public Request mHttpRequest;
    public Map<String, String> mRequestHeadMap = new HashMap<String, String>();
    public String mRequestURL;
    public String mRequestMethod;
    public String mRequestBody;
    public String mLocalPath;
    public Object invoker;
    /**
     * ID returned by HttpClient.addRequest. cancel() passes it back to the client, so it only
     * means something after a send() that queued a request.
     */
    public int curReqestID;
    /**
     * Polled by waitForResult, which keeps waiting while it is non-zero. cancel() sets it to 0 so
     * that a waiting sendWait stops.
     */
    public AtomicInteger count = new AtomicInteger();
    /**
     * Response body decoded as text, and the input to parseResult.
     */
    public String mcsResponse;
    public String eventID;
    public Response response;
    public byte[] byteData;

    public McsRequest(Object invoker, McsCallback callback) {
        this.init(invoker, callback);
    }

    /**
     * Order matters here. The URL and method must be set before createHttpRequest reads them.
     * setRequestHead runs after any addRequestHead calls, so its default headers overwrite caller
     * entries with the same key.
     */
    private void preSend() throws McsException {
        mHttpClient = this.getHttpClient();
        mRequestURL = this.getRequestUrl();
        mRequestMethod = this.getRequestMethod();
        this.setRequestHead();
        Logger.d(TAG, mRequestHeadMap.toString());
        mRequestBody = this.getRequestBody();
    }

    /**
     * Rewrites a pipe-separated device string. The first field becomes the current network type
     * and the second the IP address, then every field except the last is written out followed by a
     * pipe. For "a|b|c|", the split with limit -1 keeps the trailing empty field, giving [a, b, c,
     * ""], and the result is "<net>|<ip>|c|". A single-field string yields "", as does null or
     * empty input.
     */
    private String updateXDeviceInfo(String xdeivice) {
        if (TextUtils.isEmpty(xdeivice)) {
            return "";
        }
        Logger.d(TAG, "xdeviceinfo:".concat(xdeivice));
        //Define xdeviceinfo xx|xxxx|xxx
        String[] xdeviceinfos = xdeivice.split("\\|", -1);
        if (xdeviceinfos != null && xdeviceinfos.length >= 2) {
            xdeviceinfos[0] = NetworkUtil.getNetworkType(McsRuntime.getContext());
            xdeviceinfos[1] = NetworkUtil.getIPAddress(McsRuntime.getContext());
        }

        StringBuilder sb = new StringBuilder();
        if (xdeviceinfos != null && xdeviceinfos.length >= 1) {
            for (int i = 0; i < xdeviceinfos.length - 1; i++) {
                sb.append(xdeviceinfos[i] == null ? "" : xdeviceinfos[i]).append("|");
            }
            xdeivice = sb.toString();
            Logger.d(TAG, "xdeviceinfo end:" + xdeivice);
        }
        return xdeivice;
    }

    /**
     * Polls every 100 ms until count drops to 0, then returns true. Once the deadline (now plus
     * timeout in milliseconds) passes, it pauses or cancels the request by its ID, depending on
     * the flag, and returns false. With a timeout of 0 and a non-zero count, one 100 ms sleep
     * still happens before the request is stopped.
     */
    private boolean waitForResult(int timeout, IHttpRequest request, boolean pasueOnTimeout) throws InterruptedException {
        long timeWhenTimeout = System.currentTimeMillis() + timeout;
        while (count.get() != 0) {
            Thread.sleep(100);

            if (System.currentTimeMillis() > timeWhenTimeout) {
                if (pasueOnTimeout) {
                    mHttpClient.pauseRequest(request.getRequestID());
                } else {
                    mHttpClient.cancelRequest(request.getRequestID());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Hook called by TepCallback before onSuccess on every successful result, so a subclass can
     * read response headers. TepCallback ignores the return value.
     */
    protected int parseHttpReqHead(IHttpRequest reqest) {
        return 0;
    }

    /**
     * Called by TepCallback before status becomes failed and the error event fires. For transport
     * failures result.mcsError is already set; for a null error or a non-zero server code it is
     * set right after this returns.
     */
    protected abstract int onError();

    /**
     * Called by TepCallback when the body is empty, has no result code, or has the code "0".
     */
    protected abstract int onSuccess();

    /**
     * Entries stay until the next send() clears the map. setRequestHead overwrites any key it also
     * sets.
     */
    public void addRequestHead(Map<String, String> params) {
        if (params != null) {
            mRequestHeadMap.putAll(params);
        }
    }

    public void cancel() {
        // A refused cancel leaves status and the running request untouched.
        if (!McsStateManager.matchState(Constant.McsOperation.cancel, status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't cancel()";
                Logger.e(TAG, result.mcsDesc);
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
            return;
        }
        // Set before the client is told to cancel, so TepCallback ignores any onError that arrives
        // afterwards.
        status = McsStatus.canceled;

        if (mHttpClient != null) {
            Logger.d(TAG, "MCSRequestID, cancel, requestID = " + curReqestID);
            mHttpClient.cancelRequest(curReqestID);
            // Resets the count so that a waiting sendWait loop exits on its next poll.
            count.set(0);    //清除计数
        }
    }

    protected abstract HttpClient getHttpClient() throws McsException;

    protected String getRequestMethod() throws McsException {
        return "POST";
    }

    protected abstract String getRequestBody() throws McsException;

    protected abstract String getRequestUrl() throws McsException;

    /**
     * Relies on preSend having set mRequestURL. A null URL becomes an IllegalInputParam failure in
     * send(). The body is encoded with the platform default charset and left off when null.
     */
    protected Request createHttpRequest() throws McsException {
        if (mRequestURL == null) {
            throw new McsException(McsError.IllegalInputParam, "requestURL is null", 0);
        }
        Request httpRequest = new Request();
        httpRequest.setRequestUrl(mRequestURL);
        httpRequest.setRequestMethod(mRequestMethod);
        for (Map.Entry<String, String> head : mRequestHeadMap.entrySet()) {
            httpRequest.addRequestProperty(head.getKey(), head.getValue());
        }

        if (mRequestBody != null) {
            httpRequest.setBody(mRequestBody.getBytes());
        }
        return httpRequest;
    }

    public void init(Object invoker, McsCallback callback) {
        // A null status means this is the first call, from the constructor, which skips the check.
        // Otherwise, when init is not allowed, the request either reports a stateError and keeps
        // its old invoker and callback, or is cancelled and then initialised again.
        if ((this.status != null) && !McsStateManager.matchState(Constant.McsOperation.init, this.status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't init()";
                Logger.e(TAG, result.mcsDesc);
                this.callback.mcsCallback(this.invoker, this, McsEvent.error, null);
                return;
            } else {
                cancel();
            }
        }
        this.invoker = invoker;
        this.callback = callback;
        this.status = McsStatus.waitting;
    }

    /**
     * The parser returns the result code at index 0 and the description at index 1. A null entry
     * keeps the earlier value, and TepCallback treats a null mcsCode as success.
     */
    public void parseResult() {
        String[] parseResult = new McsResponseResultParser().doParse(mcsResponse);
        if (parseResult[0] != null) {
            this.result.mcsCode = parseResult[0];
        }
        if (parseResult[1] != null) {
            this.result.mcsDesc = parseResult[1];
        }
    }

    public void send() {
        if (!McsStateManager.matchState(Constant.McsOperation.start, this.status)) {
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't send()";
                Logger.e(TAG, result.mcsDesc);
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
            return;
        }

        // Set before any work starts, so a failure in preSend or createHttpRequest moves it
        // straight to failed.
        this.status = McsStatus.running;
        try {
            preSend();
            mHttpRequest = createHttpRequest();
            // Checked after createHttpRequest, so a missing URL is reported ahead of a missing
            // client.
            if (mHttpClient == null) {
                throw new McsException(McsError.McsError, "httpClient is null", 0);
            }
            //将mHttpRequest添加到请求队列中
            curReqestID = mHttpClient.addRequest(mHttpRequest, new TepCallback(this));
            //清空请求头
            mRequestHeadMap.clear();
            Logger.i(TAG, "MCSRequestID, send, requestID = " + curReqestID + "; url = " + mRequestURL);
        } catch (McsException e) {
            this.status = McsStatus.failed;
            result.mcsError = e.mcsError;
            result.mcsDesc = e.getMessage();
            mRequestHeadMap.clear();   //清空请求头
            Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
            callback.mcsCallback(invoker, this, McsEvent.error, null);
        }
    }


    /**
     * Blocks the calling thread for about timeout milliseconds at most. On timeout the request is
     * cancelled rather than paused, and the true or false result of the wait is not used.
     */
    public void sendWait(int timeout) {
        this.send();
        try {
            this.waitForResult(timeout, mHttpRequest, false);
        } catch (InterruptedException e) {
            // An interrupt lands here rather than the deadline, but it is still reported as
            // McsError.Timeout.
            this.status = McsStatus.failed;
            result.mcsError = McsError.Timeout;
            result.mcsDesc = e.getMessage();
            Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
            callback.mcsCallback(invoker, this, McsEvent.error, null);
        }
    }

    protected void setRequestHead() throws McsException {
        //weather accept  gzip or not
        if (McsConfig.getObjectConvert("Mcs_GZip_Request", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        // A missing or empty release is sent as "000".
        String release = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(release)) {
            release = "000";
        }

        // add source Header
        mRequestHeadMap.put("x-MM-Source", release);
        mRequestHeadMap.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        // A failure reading the network type is only logged, and x-NetType is then left out rather
        // than failing the send.
        try {
            String netType = NetworkUtil.getNetworkType(McsRuntime.getContext());
            if (!TextUtils.isEmpty(netType))
                mRequestHeadMap.put("x-NetType", netType);
        } catch (Exception e) {
            Logger.e(TAG, "getNetType error:", e);
        }

        mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        mRequestHeadMap.put("Accept-Charset", "UTF-8");
        mRequestHeadMap.put("Connection", "keep-alive");
        // The configured template gets its first two fields replaced with the current network type
        // and IP address on every send.
        String xDeiceInfo = updateXDeviceInfo(McsConfig.get("X_DEVICE_INFO"));
        mRequestHeadMap.put("x-DeviceInfo", xDeiceInfo);
        mRequestHeadMap.put("x-SvcType", "1");
    }
}
