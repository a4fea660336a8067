/*
 * Builds a Retrofit whose only converter is Gson, under MutilConverterFactory.DEFAULT, and whose
 * calls go through CommonHandlerCallAdapterFactory. No callback executor is set, so Retrofit's
 * platform default is used.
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

/**
 * Does not override createHttpClient, so it uses the client BaseRetrofitFactory supplies. The base
 * URL is BASE_URL unless the "csbo_Url" setting names another.
 */
public class CsboRetrofitFactory extends BaseRetrofitFactory {
    public CsboRetrofitFactory(Context c) {
        super(c);
    }

    /**
     * Retrofit rejects a base URL that has a path but no trailing slash. This one has nothing past
     * the root, but a csbo_Url override that adds a path needs the trailing slash too.
     */
    public static final String BASE_URL = "https://content.cloud.example/";
    @Override
    public Retrofit create() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(McsConfig.get("csbo_Url")) ? BASE_URL : McsConfig.get("csbo_Url"))
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
                        .add(MutilConverterFactory.DEFAULT, GsonConverterFactory.create())
                        .build()
                )
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build()
                ;

        return retrofit;
    }
}
