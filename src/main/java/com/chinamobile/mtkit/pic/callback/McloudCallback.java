/*
 * Turns the two-argument ApiCallback into simpler success(T) and failure(error, exception) hooks
 * for subclasses, dropping the retrofit Call. Every fail call ends in failure with the same error
 * and exception.
 */
package com.chinamobile.mtkit.pic.callback;

import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;

import retrofit2.Call;

public abstract class McloudCallback<T> implements ApiCallback<T> {
    public static final String TAG = "McloudCallback";

    /**
     * 成功回调方法
     * @param t
     */
    public abstract void success(T t);

    /**
     * 失败回调方法
     * @param error
     * @param ex
     */
    public abstract void failure(McloudError error, Throwable ex);

    @Override
    public void success(Call<T> call, T t) {
        success(t);
    }

    @Override
    public void fail(Call<T> call, McloudError error, Throwable exception) {
        try {
            if (error != null && 1 == error.errorType) {
                String errorCode = error.errorCode;
            }
        }catch (Exception e){

        }
        failure(error, exception);
    }

    /**
     * Only an error with errorType 3 counts as a network error; a null error does not.
     */
    protected boolean isNetWorkError(McloudError error) {
        return error != null && error.errorType == 3;
    }
}
