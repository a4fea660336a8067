/*
 * Retrofit call-adapter factory that takes only service methods returning ICommonCall<X>. It
 * extracts X and pairs it with Retrofit's callback executor in a CommonHandlerCallAdapter. For any
 * other return type it returns null, so Retrofit asks its next factory. A raw ICommonCall with no
 * type argument is rejected with IllegalStateException.
 */
package com.chinamobile.mcloud.mcsapi.adapter;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CommonHandlerCallAdapterFactory  extends CallAdapter.Factory {


    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != ICommonCall.class) {
            Log.d("CommonHandlerCAF","networktest type is not ICommonCall");
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "ICommonCall must have generic type (e.g., ICommonCall<ResponseBody>) networktest");
        }
        // For example, ICommonCall<ThirdLoginResult> yields ThirdLoginResult as the body type to
        // convert.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) type);

        final Executor callbackExecutor = retrofit.callbackExecutor();
        return new CommonHandlerCallAdapter<>(responseType,callbackExecutor);
    }
}
