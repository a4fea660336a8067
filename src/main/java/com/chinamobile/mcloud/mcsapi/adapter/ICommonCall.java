/*
 * Call abstraction for service methods. enqueue reports through ApiCallback, execute runs
 * synchronously, and clone gives a copy that can be run again.
 */
package com.chinamobile.mcloud.mcsapi.adapter;

import java.io.IOException;

import retrofit2.Response;

public interface ICommonCall<R> {

    void cancel();

    void enqueue(final ApiCallback<R> callback);

    Response<R> execute() throws IOException;

    boolean isCanceled();

    boolean isExecuted();

    ICommonCall<R> clone();
}
