package com.chinamobile.mcloud.mcsapi.adapter;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Wraps each Retrofit Call of a service method that returns ICommonCall<R> in a CommonCall.
 */
public class CommonHandlerCallAdapter<R> implements CallAdapter<R, ICommonCall<R>> {

    private final Type responseType;
    private final Executor callbackExecutor;

    public CommonHandlerCallAdapter(Type responseType, Executor callbackExecutor) {
        this.responseType = responseType;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public ICommonCall<R> adapt(Call<R> call) {
        return new CommonCall<>(call, callbackExecutor);
    }
}
