/*
 * Wraps a Retrofit Call so that an asynchronous result reaches an ApiCallback either as success or
 * as a classified McloudError. Retrofit's onResponse and onFailure each post a Runnable to
 * callbackExecutor. That Runnable drops the outcome if the call was cancelled, and otherwise sends
 * it through handleResponse or handleFailure. Every failure path ends in callbackFail, which logs
 * the URL and calls ApiCallback.fail. The synchronous execute and the status methods delegate
 * straight to the wrapped call and skip this classification.
 */
package com.chinamobile.mcloud.mcsapi.adapter;

import com.chinamobile.mcloud.mcsapi.McloudApiException;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CommonCall<T> implements ICommonCall<T> {

    public static final String TAG = "CommonCall";
    /**
     * The wrapped call is owned by this instance, and cancel, execute, isCanceled and isExecuted
     * act on it directly.
     */
    private final Call<T> call;
    /**
     * Every asynchronous outcome is posted here before any ApiCallback method runs, so callbacks
     * execute wherever this executor runs them.
     */
    private final Executor callbackExecutor;

    public CommonCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    /**
     * The cancel check happens inside the posted Runnable. A call cancelled after the network
     * finished, but before the Runnable ran, therefore produces no callback at all, neither
     * success nor fail.
     */
    @Override
    public void enqueue(final ApiCallback<T> callback) {// 这需要进行转换.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {

                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            LogWrapper.w(TAG, "onResponse isCanceled");
                        } else {
                            handleResponse(call, response, callback);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Call<T> call, final Throwable t) {

                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            LogWrapper.w(TAG, "onFailure isCanceled:", t);
                        } else {
                            handleFailure(call, t, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns Retrofit's raw Response without passing through handleResponse. An IResult body
     * whose isSuccess is false therefore still comes back as an ordinary Response, and the caller
     * must check it.
     */
    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    /**
     * A Retrofit Call can run only once, so a retry needs this fresh copy. The copy shares the
     * same callbackExecutor.
     */
    @Override
    public ICommonCall<T> clone() {
        return new CommonCall<>(call.clone(), callbackExecutor);
    }

    /**
     * Checks are made in this order. A non-2xx status gives HTTP_ERROR with the status code as
     * text, for example "404". A 2xx status with a null body gives OTHER_ERROR with an empty code.
     * An IResult body that fails isSuccess gives MCS_ERROR. Anything else is success, so a body
     * that does not implement IResult always counts as success.
     */
    private void handleResponse(Call<T> call, Response<T> response, ApiCallback<T> callback) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                if (response.body() instanceof IResult) {
                    IResult result = (IResult) response.body();
                    if (result.isSuccess()) {
                        callback.success(call, response.body());
                    } else {
                        // The McloudApiException wraps the parsed result and the response, so fail
                        // handlers can still read the server's data.
                        McloudError mcloudError = new McloudError();
                        mcloudError.errorType = McloudError.MCS_ERROR;
                        mcloudError.errorCode = result.getResultCode();
                        mcloudError.errorDesc = result.getResultDesc();
                        //借用Throwable封装服务端返回的data
                        callbackFail(callback, call, new McloudApiException(result, response), mcloudError);
                    }
                } else {
                    callback.success(call, response.body());
                }
            } else {
                McloudError mcloudError = new McloudError();
                mcloudError.errorType = McloudError.OTHER_ERROR;
                mcloudError.errorCode = "";
                mcloudError.errorDesc = "response body is null";
                callbackFail(callback, call, new HttpException(response), mcloudError);
            }
        } else {
            McloudError mcloudError = new McloudError();
            mcloudError.errorType = McloudError.HTTP_ERROR;
            mcloudError.errorCode = response.code() + "";
            mcloudError.errorDesc = response.message();
            callbackFail(callback, call, new HttpException(response), mcloudError);
        }
    }

    /**
     * Logs the request URL with the exception message, using empty text when the call, its request
     * or the URL is null. It then forwards to callback.fail.
     */
    private void callbackFail(ApiCallback<T> callback, Call<T> call, Throwable e, McloudError mcloudError) {
        LogWrapper.w(TAG, "request fail url:" + ((call != null && call.request() != null && call.request().url() != null)
                ? call.request().url().toString() : "") + " " + e.getMessage());
        callback.fail(call, mcloudError, e);
    }

    /**
     * Maps transport failures to error types. Only the HttpException branch fills errorCode, so
     * NETWORK_ERROR and OTHER_ERROR leave errorCode unset here.
     */
    private void handleFailure(Call<T> call, Throwable t, ApiCallback<T> callback) {

        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            McloudError mcloudError = new McloudError();
            mcloudError.errorType = McloudError.HTTP_ERROR;
            mcloudError.errorCode = httpException.code() + "";
            mcloudError.errorDesc = httpException.message();
            callbackFail(callback, call, t, mcloudError);
        } else if (isSocketError(t)) {
            McloudError mcloudError = new McloudError();
            mcloudError.errorType = McloudError.NETWORK_ERROR;
            mcloudError.errorDesc = t.getMessage();
            callbackFail(callback, call, t, mcloudError);
        } else {
            McloudError mcloudError = new McloudError();
            mcloudError.errorType = McloudError.OTHER_ERROR;
            mcloudError.errorDesc = t.getMessage();
            callbackFail(callback, call, t, mcloudError);
        }
    }

    /**
     * SocketTimeoutException and UnknownHostException are not subclasses of SocketException, which
     * is why there are three checks. Other IOException types, such as SSL failures, fall through
     * to OTHER_ERROR.
     */
    private boolean isSocketError(Throwable t) {
        if (t instanceof SocketException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
            return true;
        }
        return false;
    }
}
