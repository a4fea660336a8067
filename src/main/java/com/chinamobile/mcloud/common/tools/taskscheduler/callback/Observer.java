/*
 * Callback that receives each non-null value through onNext, or a failure through onError.
 */
package com.chinamobile.mcloud.common.tools.taskscheduler.callback;

import android.support.annotation.NonNull;

public interface Observer<T> {

    void onError(Throwable e);

    void onNext(@NonNull T t);
}
