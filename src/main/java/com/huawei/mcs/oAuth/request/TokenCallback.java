/*
 * Lets token requests receive HTTP 400 replies without passing that status to TepCallback's
 * response-code check.
 */
package com.huawei.mcs.oAuth.request;

import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.base.request.TepCallback;

import okhttp3.Response;

public class TokenCallback extends TepCallback {
    public TokenCallback(McsRequest request) {
        super(request);
    }

    @Override
    public void onResponseCode(IHttpRequest httpRequest, Response response) throws UnsupportedHttpCodeException {
        // Only 400 returns early; other codes such as 401 or 500 reach super.onResponseCode, which
        // may throw UnsupportedHttpCodeException.
        if (response.code() == 400) {
            // 400错误，直接返回错误码
            return;
        }
        super.onResponseCode(httpRequest, response);
    }
}
