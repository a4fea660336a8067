package com.obletec.sdk.migureader.data;

/**
 * Gets the outcome of a chapter data request.
 */
public interface DataObserver {
    void onSuccess(Object object, String hint);

    void onFailed(String hint, String errorCode);
}
