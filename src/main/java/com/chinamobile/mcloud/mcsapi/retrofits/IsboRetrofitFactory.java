/*
 * Builds a Retrofit on the client BaseRetrofitFactory supplies through getHttpClient(), since
 * createHttpClient isn't overridden, with Gson as the only converter and
 * CommonHandlerCallAdapterFactory for calls. The base URL comes from the addr_isbo setting on each
 * create() call and falls back to BASE_URL when that setting is null or empty.
 */
package com.chinamobile.mcloud.mcsapi.retrofits;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IsboRetrofitFactory extends BaseRetrofitFactory {
    public IsboRetrofitFactory(Context c) {
        super(c);
    }

    public static final String BASE_URL = "https://gateway.cloud.example:8542";


    @Override
    public Retrofit create() {
        String isboUrl = McsConfig.get("addr_isbo");
        if(TextUtils.isEmpty(isboUrl)){
            isboUrl = BASE_URL;
        }

        // No callback executor is set, so callbacks follow Retrofit's platform default.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(isboUrl)
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
                        .add(0, GsonConverterFactory.create())
                        .build()
                )
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build()
                ;

        return retrofit;
    }
}
