/*
 * Callback that maps one non-null input to a result and may throw any exception.
 */
package com.chinamobile.mcloud.common.tools.taskscheduler.callback;

import android.support.annotation.NonNull;

public interface Function<T, R> {

   R apply(@NonNull T t) throws Exception;
}
