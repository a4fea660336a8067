/*
 * Turns the HTTP client's callbacks for one McsRequest into that request's state. It records the
 * response, sorts failures into McsError values, updates status, calls the subclass onSuccess or
 * onError hook, and fires success, error or progress events on the request's McsCallback.
 * McsRequest.send() creates one instance per queued request, and every field it writes belongs to
 * that McsRequest. An error that arrives after the request was cancelled is dropped. A successful
 * HTTP result can still end as an error when the body carries a non-zero result code.
 */
package com.huawei.mcs.transfer.base.request;

import android.util.Log;

import com.huawei.mcs.transfer.api.patch.HttpConfig;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.SimpleHttpCallback;
import com.huawei.mcs.transfer.api.patch.exception.TepParamErrorException;
import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.tep.utils.Logger;

import okhttp3.Response;

public class TepCallback extends SimpleHttpCallback {
    private static final String TAG = "TepCallback";
    private McsRequest mcsReqest;

    public TepCallback(McsRequest mcsReq) {
        this.mcsReqest = mcsReq;
    }

    /**
     * Matches by exact class name, so subclasses of the named exceptions are not recognised. Two
     * no-response exception names from different HTTP client libraries are checked without
     * importing either.
     */
    private boolean isHttpNoResponseError(Throwable error) {
        boolean flag = false;
        String errorName = error.getClass().getName();
        Logger.d(TAG, "isHttpNoResponseError name:" + errorName);
        if ("ch.boye.httpclientandroidlib.NoHttpResponseException".equals(errorName)) {
            flag = true;
        }
        if ("org.apache.http.NoHttpResponseException".equals(errorName)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Exact class-name match against a fixed list of connection, timeout, closed-connection, I/O
     * and unknown-host exceptions, so a subclass not named here falls through to sdkInnerError.
     * Only a plain java.io.IOException matches, not its subclasses. SSL exceptions count only when
     * their message contains "Software caused connection abort".
     */
    private boolean isSocketError(Throwable error) {
        boolean flag = false;
        String errorName = error.getClass().getName();
        Logger.d(TAG, "isSocketError name:" + errorName);
        if ("java.net.ConnectException".equals(errorName)) {
            flag = true;
        }
        if ("java.net.SocketException".equals(errorName)) {
            flag = true;
        }
        if ("java.net.SocketTimeoutException".equals(errorName)) {
            flag = true;
        }
        if ("org.apache.http.conn.ConnectTimeoutException".equals(errorName)) {
            flag = true;
        }
        if ("org.apache.http.conn.ConnectionPoolTimeoutException".equals(errorName)) {
            flag = true;
        }
        if ("org.apache.http.conn.HttpHostConnectException".equals(errorName)) {
            flag = true;
        }
        if ("org.apache.http.ConnectionClosedException".equals(errorName)) {
            flag = true;
        }
        if ("ch.boye.httpclientandroidlib.conn.HttpHostConnectException".equals(errorName)) {
            flag = true;
        }
        if ("ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException".equals(errorName)) {
            flag = true;
        }
        if ("ch.boye.httpclientandroidlib.conn.ConnectTimeoutException".equals(errorName)) {
            flag = true;
        }
        if ("ch.boye.httpclientandroidlib.ConnectionClosedException".equals(errorName)) {
            flag = true;
        }
        if ("java.io.EOFException".equals(errorName)) {
            flag = true;
        }
        if ("java.io.IOException".equals(errorName)) {
            flag = true;
        }
        if ("java.net.ProtocolException".equals(errorName)) {
            flag = true;
        }
        if (("javax.net.ssl.SSLException".equals(errorName))
                || ("javax.net.ssl.SSLHandshakeException".equals(errorName))) {
            if ((error.getMessage() != null)
                    && (error.getMessage().contains("Software caused connection abort"))) {
                flag = true;
            }
        }
        if ("java.net.UnknownHostException".equals(errorName)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onCancel(IHttpRequest req) {
        Logger.d(TAG, "onCancel, requestID = " + (req == null ? "" : req.getRequestID()));
        super.onCancel(req);
        // Marks the request cancelled after the base handling, so a later onError for the same
        // request is ignored.
        this.mcsReqest.status = McsStatus.canceled;
    }

    @Override
    public void onError(IHttpRequest req, Throwable error) {
        Logger.e(TAG, "onError, requestID = " + (req == null ? "" : req.getRequestID()) + " url:" + (req == null ? "" : req.getRequestUrl()));
        if (HttpConfig.needWriteLog(6)) {
            Logger.e(TAG, "get error " + Log.getStackTraceString(error));
        }

        // 请求已取消, 处理了请求时间内过来了网络异常的情况
        if (this.mcsReqest.status == McsStatus.canceled) {
            Logger.e(TAG, "onError, event = error, curStatus = canceled requestID = " + (req != null ? req.getRequestID() : ""));
            return;
        }

        // A null error has no type to sort, so it is reported as sdkInnerError. Here the hook runs
        // before mcsError is set, unlike the path below.
        if (error == null) {
            this.mcsReqest.onError();
            this.mcsReqest.result.mcsError = McsError.sdkInnerError;
            this.mcsReqest.status = McsStatus.failed;
            if (mcsReqest.callback != null) {
                this.mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.error, null);
            }
            return;
        }

        // Order matters: an unsupported HTTP status is checked first and its code is stored as a
        // string, so 503 becomes "503". The name-based checks come next, and anything unmatched
        // becomes sdkInnerError.
        if (error instanceof UnsupportedHttpCodeException) {
            this.mcsReqest.result.httpCode = String.valueOf(((UnsupportedHttpCodeException) error).getHttpCode());
            this.mcsReqest.result.mcsError = McsError.HttpError;
            Logger.e(TAG, "onError, event = error, UnsupportedHttpCodeException,requestID = " + (req != null ? req.getRequestID() : "") + " httpError " + this.mcsReqest.result.mcsError + " http code " + this.mcsReqest.result.httpCode);
        } else if (isHttpNoResponseError(error)) {
            Logger.e(TAG, "onError, event = error, NoResponse");
            this.mcsReqest.result.mcsError = McsError.NoResponse;
        } else if (isSocketError(error)) {
            Logger.e(TAG, "onError, event = error, isSocketError requestID = " + (req != null ? req.getRequestID() : ""), error);
            this.mcsReqest.result.mcsError = McsError.SocketError;
        } else if (error instanceof TepParamErrorException) {
            Logger.e(TAG, "onError, event = error, TepParamErrorException");
            this.mcsReqest.result.mcsError = McsError.IllegalInputParam;
        } else {
            Logger.e(TAG, "onError, event = error, sdkInnerError,requestID = " + (req != null ? req.getRequestID() : ""), error);
            this.mcsReqest.result.mcsError = McsError.sdkInnerError;
        }
        // The subclass hook sees mcsError already set. Status becomes failed only after the hook
        // returns, and the error event fires only when a callback is registered.
        this.mcsReqest.onError();
        this.mcsReqest.status = McsStatus.failed;
        if (this.mcsReqest.callback != null) {
            this.mcsReqest.callback.mcsCallback(this.mcsReqest.invoker, this.mcsReqest, McsEvent.error, null);
        }
    }

    @Override
    public void onFinish(IHttpRequest req) {
        Logger.d(TAG, "onFinish, requestID = " + (req == null ? "" : req.getRequestID()));
        super.onFinish(req);
    }

    @Override
    public void onPause(IHttpRequest req) {
        // Pausing only logs, and status is left as it was.
        Logger.d(TAG, "onPause, requestID = " + (req == null ? "" : req.getRequestID()));
    }

    @Override
    public void onProcess(IHttpRequest req, long total, long uploadLen) {
        // The client passes total before the transferred length, and the array reverses that order
        // into [transferred, total]. For 512 of 2048 bytes, the callback receives paramLong =
        // [512, 2048].
        Logger.d(TAG, "onProcess, requestID = " + (req == null ? "" : req.getRequestID()) + ", currLen = " + uploadLen + ", totalLen = " + total);
        McsParam param = new McsParam();
        long[] paramLong = new long[2];
        paramLong[0] = uploadLen;
        paramLong[1] = total;
        param.paramLong = paramLong;
        if (mcsReqest.callback != null) {
            mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.progress, param);
        }
        Logger.d(TAG, "onProcess finish,  requestID = " + (req != null ? req.getRequestID() : "") + ", currLen = " + uploadLen + ", totalLen = " + total);
    }

    @Override
    public void onResponseCode(IHttpRequest req, Response response) throws UnsupportedHttpCodeException {
        // Declared to throw UnsupportedHttpCodeException, the type that onError maps to HttpError
        // along with its status code.
        super.onResponseCode(req, response);
    }

    @Override
    public void onResult(IHttpRequest req, Response response) {
        Logger.d(TAG, "onResult, requestID = " + (req == null ? "" : req.getRequestID()));
        // Keeps the raw response so subclass hooks can read it.
        this.mcsReqest.response = response;
        // Reading the body consumes it. Any failure, including a missing body, is caught and
        // leaves byteData as it was, so a request with no earlier data takes the success branch
        // below.
        try {
            this.mcsReqest.byteData = response.body().bytes();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A missing body is treated as success without parsing.
        if (this.mcsReqest.byteData == null) {
            Logger.d(TAG, "onResult(), response.getBytes() = null");
            this.mcsReqest.parseHttpReqHead(req);
            this.mcsReqest.onSuccess();
            this.mcsReqest.status = McsStatus.succeed;
            if (this.mcsReqest.callback != null) {
                this.mcsReqest.callback.mcsCallback(this.mcsReqest.invoker, this.mcsReqest, McsEvent.success, null);
            }
            return;
        }
        // Decoded with the platform default charset before it is parsed for a result code.
        this.mcsReqest.mcsResponse = new String(this.mcsReqest.byteData);
        Logger.d(TAG, "onResult, mcsResponse = " + this.mcsReqest.mcsResponse);
        this.mcsReqest.parseResult();
        // A body without a result code also counts as success. Only an explicit code other than
        // "0" is a server-side failure.
        if (this.mcsReqest.result.mcsCode == null) {
            this.mcsReqest.parseHttpReqHead(req);
            this.mcsReqest.onSuccess();
            if (this.mcsReqest.callback != null) {
                this.mcsReqest.status = McsStatus.succeed;
                this.mcsReqest.callback.mcsCallback(this.mcsReqest.invoker, this.mcsReqest, McsEvent.success, null);
            }
            return;
        }
        // Compared as a string, so "0" succeeds while "00" or " 0" goes to the error branch.
        if (this.mcsReqest.result.mcsCode.equals("0")) {
            Logger.d(TAG, "onResult, success");
            this.mcsReqest.parseHttpReqHead(req);
            this.mcsReqest.onSuccess();
            if (this.mcsReqest.callback != null) {
                this.mcsReqest.status = McsStatus.succeed;
                this.mcsReqest.callback.mcsCallback(this.mcsReqest.invoker, this.mcsReqest, McsEvent.success, null);
            }
        } else {
            Logger.e(TAG, "onResult,mcs error,requestID = " + (req != null ? req.getRequestID() : "") + " mcsCode: " + this.mcsReqest.result.mcsCode + " mcsDesc: " + this.mcsReqest.result.mcsDesc);
            // Here the hook runs before mcsError is set. The server's mcsCode and mcsDesc stay in
            // result for the callback to read.
            this.mcsReqest.onError();
            this.mcsReqest.result.mcsError = McsError.McsError;
            if (this.mcsReqest.callback != null) {
                this.mcsReqest.status = McsStatus.failed;
                this.mcsReqest.callback.mcsCallback(this.mcsReqest.invoker, this.mcsReqest, McsEvent.error, null);
            }
        }
    }

    @Override
    public void onStart(IHttpRequest req) {
        Logger.d(TAG, "onStart, requestID = " + req.getRequestID() + " request.getRequestUrl = " + req.getRequestUrl());
        super.onStart(req);
        // Sets running again when the client actually starts the request, after send() set it at
        // queue time.
        this.mcsReqest.status = McsStatus.running;
    }
}
