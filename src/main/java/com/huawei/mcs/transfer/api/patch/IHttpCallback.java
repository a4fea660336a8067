/*
 * Receives the lifecycle events of a request from an IHttpClient: start, progress, response code,
 * result, finish, pause, cancel and error. onResponseCode may throw UnsupportedHttpCodeException
 * to reject an answer's status.
 */
package com.huawei.mcs.transfer.api.patch;

import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;

import okhttp3.Response;

public interface IHttpCallback {

    /**
     * The codes run consecutively from 0xfff1 to 0xfff8, one for each event in the same order as
     * the methods below.
     */
    static final int ON_START = 0xfff1;

    static final int ON_PROCESS = 0xfff2;

    static final int ON_RESPONSE_CODE = 0xfff3;

    static final int ON_RESULT = 0xfff4;

    static final int ON_FINISH = 0xfff5;

    static final int ON_PAUSE = 0xfff6;

    static final int ON_CANCEL = 0xfff7;

    static final int ON_ERROR = 0xfff8;

    public void onStart(IHttpRequest request);

    public void onProcess(IHttpRequest request, long current, long total);

    public void onResult(IHttpRequest request, Response response);

    public void onFinish(IHttpRequest request);

    public void onResponseCode(IHttpRequest request, Response response) throws UnsupportedHttpCodeException;

    public void onPause(IHttpRequest request);

    public void onCancel(IHttpRequest request);

    public void onError(IHttpRequest request, Throwable e);

}
