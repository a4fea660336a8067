/*
 * Reports an async result: a non-null value on success, or an error message.
 */
package com.chinamobile.mcloud.client.module.api;

import android.support.annotation.NonNull;

public interface SimpleCallback<T> {

    void onSuccess(@NonNull T t);

    void onError(String errorMsg);
}
