/*
 * Turns the HTTP request events of the patch layer into state changes and events on one
 * McsOperation. onStart marks the operation running. onResponseCode throws for any code other than
 * 200, 206 or 302, and onError has a branch for that exception. onError maps each throwable to an
 * McsError by its class name. onResult parses the body for an MCS code and description. Outcomes
 * are forwarded through mcsCallback as progress, success or error events with no request attached,
 * so listeners read the details from the operation's result.
 */
package com.huawei.mcs.transfer.trans.operation.callback;

import com.huawei.mcs.transfer.api.patch.HttpConfig;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.SimpleHttpCallback;
import com.huawei.mcs.transfer.api.patch.exception.TepParamErrorException;
import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.util.McsResponseResultParser;
import com.huawei.tep.utils.Logger;

import okhttp3.Response;

public class TransTepCallback extends SimpleHttpCallback {
    private static final String TAG = "TransTepCallback";
    /**
     * The operation whose status and result these callbacks write. onError, onProcess and onResult
     * forward their events to it.
     */
    private McsOperation mcsOperation;

    public TransTepCallback(McsOperation mcsOperation) {
        super();
        this.mcsOperation = mcsOperation;
    }

    /**
     * Compares the exact runtime class name, so no class from either HTTP client library has to be
     * present. A subclass of these exceptions does not match. A class named
     * org.apache.http.NoHttpResponseException gives true.
     */
    private boolean isHttpNoResponseError(Throwable throwable) {
        boolean result = false;
        String name = throwable.getClass().getName();
        Logger.d(TAG, "isHttpNoResponseError name:" + name);
        String NoHttpResponseExceptionClassPath = "ch.boye.httpclientandroidlib.NoHttpResponseException";
        String NoHttpResponseExceptionClassPath2 = "org.apache.http.NoHttpResponseException";
        if (NoHttpResponseExceptionClassPath.equals(name) || NoHttpResponseExceptionClassPath2.equals(name)) {
            result = true;
        }

        return result;
    }

    /**
     * Also matches by exact class name only. A plain java.io.IOException counts as a socket error,
     * but its subclass java.io.FileNotFoundException does not, because its name differs.
     */
    private boolean isSocketError(Throwable throwable) {
        boolean result = false;
        String name = throwable.getClass().getName();
        Logger.d(TAG, "isSocketError name:" + name);

        String ConnectExceptionClassPath = "java.net.ConnectException";
        String SocketExceptionClassPath = "java.net.SocketException";
        String SocketTimeoutExceptionClassPath = "java.net.SocketTimeoutException";
        String ConnectTimeoutExceptionClassPath = "org.apache.http.conn.ConnectTimeoutException";
        String ConnectionPoolTimeoutExceptionClassPath = "org.apache.http.conn.ConnectionPoolTimeoutException";
        String HttpHostConnectExceptionClassPath = "org.apache.http.conn.HttpHostConnectException";
        String ConnectionClosedExceptionClassPath = "org.apache.http.ConnectionClosedException";

        String HttpHostConnectExceptionClassPath1 = "ch.boye.httpclientandroidlib.conn.HttpHostConnectException";
        String ConnectionPoolTimeoutExceptionClassPath1 = "ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException";
        String ConnectTimeoutExceptionClassPath1 = "ch.boye.httpclientandroidlib.conn.ConnectTimeoutException";
        String ConnectionClosedExceptionClassPath1 = "ch.boye.httpclientandroidlib.ConnectionClosedException";

        String EOFExceptionClassPathIO = "java.io.EOFException";
        String IOExceptionClassPathIO = "java.io.IOException";
        if (ConnectExceptionClassPath.equals(name) ||
                SocketExceptionClassPath.equals(name) ||
                SocketTimeoutExceptionClassPath.equals(name) ||
                ConnectTimeoutExceptionClassPath.equals(name) ||
                ConnectionPoolTimeoutExceptionClassPath.equals(name) ||
                HttpHostConnectExceptionClassPath.equals(name) ||
                ConnectionClosedExceptionClassPath.equals(name) ||
                HttpHostConnectExceptionClassPath1.equals(name) ||
                ConnectionPoolTimeoutExceptionClassPath1.equals(name) ||
                ConnectTimeoutExceptionClassPath1.equals(name) ||
                ConnectionClosedExceptionClassPath1.equals(name) ||
                EOFExceptionClassPathIO.equals(name) ||
                IOExceptionClassPathIO.equals(name)
                ) {
            result = true;
        }
        // A failed host-name lookup is classed as a socket error as well.
        String UnknownHostExceptionClassPath = "java.net.UnknownHostException";
        if(UnknownHostExceptionClassPath.equals(name)){
            result = true;
        }
        return result;
    }

    @Override
    public void onCancel(IHttpRequest httpRequest) {
        Logger.d(TAG, "onCancel");
        super.onCancel(httpRequest);
    }

    @Override
    public void onError(IHttpRequest httpRequest, Throwable exception) {
        // getRequestID is called before any null check, so httpRequest must not be null here.
        Logger.e(TAG, "onError, requestID = " + httpRequest.getRequestID());
        if (HttpConfig.needWriteLog(6)) {
            Logger.e(TAG, exception);
        }

        // A canceled operation gets no error event, and its result is left as it was.
        if (mcsOperation.status == McsStatus.canceled) {
            Logger.e(TAG, "onError, event = error, curStatus = canceled");
            return;
        }

        // A null throwable has no message to copy. It reports sdkInnerError and leaves mcsDesc
        // untouched.
        if (exception == null) {
            mcsOperation.result.mcsError = McsError.sdkInnerError;
            mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.error, null);
            return;
        }

        // The first matching branch wins. For example, an UnsupportedHttpCodeException for a 404
        // stores httpCode "404" and HttpError.
        if (exception instanceof UnsupportedHttpCodeException) {
            Logger.e(TAG, "onError, event = error, UnsupportedHttpCodeException");
            mcsOperation.result.httpCode = String.valueOf(((UnsupportedHttpCodeException) exception).getHttpCode());
            mcsOperation.result.mcsError = McsError.HttpError;
        } else if (isHttpNoResponseError(exception)) {
            Logger.e(TAG, "onError, event = error, NoResponse");
            mcsOperation.result.mcsError = McsError.NoResponse;
        } else if (isSocketError(exception)) {
            Logger.e(TAG, "onError, event = error, isSocketError");
            mcsOperation.result.mcsError = McsError.SocketError;
        } else if(exception instanceof TepParamErrorException) {
            Logger.e(TAG, "onError, event = error, TepParamErrorException");
            mcsOperation.result.mcsError = McsError.IllegalInputParam;
        } else {
            Logger.e(TAG, "onError, event = error, sdkInnerError");
            mcsOperation.result.mcsError = McsError.sdkInnerError;
        }


        // The description is the throwable's message and may be null. The status is not set to
        // failed here, unlike an MCS error in onResult.
        mcsOperation.result.mcsDesc = exception.getMessage();
        mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.error, null);
    }

    @Override
    public void onFinish(IHttpRequest httpRequest) {
        Logger.i(TAG, "onFinish");
        super.onFinish(httpRequest);
    }

    @Override
    public void onPause(IHttpRequest httpRequest) {
        // Only logs. It neither calls the superclass nor changes the operation's status.
        Logger.i(TAG, "onPause");
    }

    @Override
    public void onProcess(IHttpRequest httpRequest, long allCount, long currCount) {
        Logger.d(TAG, "onProcess");
        // The order is swapped to {current, total}. For example, 300 of 1000 bytes arrives as
        // (1000, 300) and is sent as {300, 1000}.
        McsParam params = new McsParam();
        params.paramLong = new long[]{currCount, allCount};
        mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.progress, params);
    }

    @Override
    public void onResponseCode(IHttpRequest httpRequest, Response httpResponse) throws UnsupportedHttpCodeException {
        // 206 is a partial-content reply to a ranged request. An accepted code is kept in
        // result.httpCode. Any other code throws before it is stored.
        if (httpResponse.code() != 200 && httpResponse.code() != 206 && httpResponse.code() != 302) {
            throw new UnsupportedHttpCodeException(httpResponse.code());
        }
        mcsOperation.result.httpCode = String.valueOf(httpResponse.code());
    }

    @Override
    public void onResult(IHttpRequest httpRequest, Response httpResponse) {
        byte[] bytes = null;
        try{
            // Reads the whole body into memory. A read failure is only printed, leaving bytes null
            // so the branch below handles it.
            bytes = httpResponse.body().bytes();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        if (null == bytes) {
            Logger.d(TAG,"onResult(), response.getBytes() = null");
            // Without a body, success is reported only for 200, 206 or 302. Any other code returns
            // with no event, and the status is left unchanged.
            if (httpResponse.code() == 200 || httpResponse.code() == 206 || httpResponse.code() == 302) {
                mcsOperation.status = McsStatus.succeed;
                mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.success, null);
            }
            return;
        }else{
            Logger.d(TAG,"onResult(), response = " + new String(bytes));
        }

        McsResponseResultParser parser = new McsResponseResultParser();
        // The parser returns a pair: [0] is the MCS code and [1] is the description. A null entry
        // keeps the value the result already holds.
        String[] re = parser.doParse(new String(bytes));
        if (re[0] != null) {
            mcsOperation.result.mcsCode = re[0];
        }
        if (re[1] != null) {
            mcsOperation.result.mcsDesc = re[1];
        }

        // Code "0" means success, and any other code is an MCS error. For example, "1" sets
        // McsError.McsError and status failed. A body without a code counts as success.
        if (mcsOperation.result.mcsCode != null) {
            if (!mcsOperation.result.mcsCode.equals("0")) {//mcs错误。
                mcsOperation.result.mcsError = McsError.McsError;
                mcsOperation.status = McsStatus.failed;
                mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.error, null);
            } else {
                mcsOperation.status = McsStatus.succeed;
                mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.success, null);
            }
        } else {
            mcsOperation.status = McsStatus.succeed;
            mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.success, null);
        }

    }

    @Override
    public void onStart(IHttpRequest httpRequest) {
        Logger.i(TAG, "onStart");
        // The base class handles the start first. The status then becomes running, which onError's
        // canceled check depends on.
        super.onStart(httpRequest);
        mcsOperation.status = McsStatus.running;

    }

}
