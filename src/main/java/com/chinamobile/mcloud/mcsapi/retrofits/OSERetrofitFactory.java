/*
 * Builds a Retrofit instance whose base URL is read from the "addr_rif_https" config key, or the
 * built-in address when that key is empty. Its client comes from the inherited getHttpClient,
 * since no client hook is overridden here. Responses go through a multi-converter holding the
 * SimpleXml and Gson converters, and calls go through the common call adapter.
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
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class OSERetrofitFactory extends BaseRetrofitFactory {
    String BASE_URL = "https://ose.cloud.example";

    public OSERetrofitFactory(Context context) {
        super(context);
    }

    @Override
    public Retrofit create() {
        String baseUrl = McsConfig.get("addr_rif_https");
        // TextUtils.isEmpty treats both null and "" as missing, so an absent key and a blank value
        // both select BASE_URL.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASE_URL;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
                        .add(0, SimpleXmlConverterFactory.create())
                        .add(1, GsonConverterFactory.create())
                        .build())
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build();
        return retrofit;
    }
}
