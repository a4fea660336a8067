/*
 * Base IHttpCallback whose only behavior is to reject non-2xx responses and log errors. The other
 * hooks do nothing, so a subclass overrides just the ones it needs.
 */
package com.huawei.mcs.transfer.api.patch;

import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.tep.utils.Logger;

import okhttp3.Response;

public class SimpleHttpCallback implements IHttpCallback{
    private static final String TAG = "SimpleHttpCallback";

    @Override
    public void onStart(IHttpRequest request) {

    }

    @Override
    public void onProcess(IHttpRequest request, long current, long total) {

    }

    @Override
    public void onResult(IHttpRequest request, Response response) {

    }

    @Override
    public void onResponseCode(IHttpRequest request, Response response) throws UnsupportedHttpCodeException {
        // Accepts 200 through 299. For example, 206 passes, while 304 throws with the code
        // attached.
        if(response.code() < 200 || response.code() >= 300){
            throw new UnsupportedHttpCodeException(response.code());
        }
    }

    @Override
    public void onError(IHttpRequest request, Throwable th) {
        Logger.e(TAG, th);
    }

    @Override
    public void onPause(IHttpRequest request) {

    }

    @Override
    public void onCancel(IHttpRequest request) {

    }

    @Override
    public void onFinish(IHttpRequest request) {

    }
}
