package com.obletec.mgsdk.network.base;

import android.os.Bundle;

/**
 * Gets the outcome of a reader-server request, on the UI thread. A failure is ignored unless
 * onFailure is overridden.
 */
public abstract class RequestResultListener {
    public abstract void onSuccess(int requestId, String resultCode, Object result, Bundle param);

    public void onFailure(int requestId, String resultCode, Object result, Bundle param) {
    }
}
