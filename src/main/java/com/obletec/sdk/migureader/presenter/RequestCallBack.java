package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

/**
 * Gets the outcome of a chapter request: the status, the request type, the parsed reply and the
 * request's parameters.
 */
public interface RequestCallBack {
    void handleResult(String status, int requestType, Object parsedData, Bundle reqData);
}
