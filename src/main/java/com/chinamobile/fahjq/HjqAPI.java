package com.chinamobile.fahjq;

import com.chinamobile.fahjq.bean.FriendListReq;
import com.chinamobile.fahjq.bean.FriendListRsp;
import com.chinamobile.fahjq.bean.QueryByPhoneReq;
import com.chinamobile.fahjq.bean.QueryByPhoneRsp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 合作方好友接口（JSON）；地址由 setBaseUrl 设置
 */
public class HjqAPI {

    /** 合作方接口 */
    public interface Service {
        @POST("friend/list")
        Call<FriendListRsp> getFriendList(@Body FriendListReq req);

        @POST("user/queryByPhone")
        Call<QueryByPhoneRsp> queryByPhone(@Body QueryByPhoneReq req);
    }

    private static final HjqAPI INSTANCE = new HjqAPI();

    private static String baseUrl = "http://hjq-api.example/";

    private Service service;

    public static HjqAPI getInstance() {
        return INSTANCE;
    }

    public static synchronized void setBaseUrl(String url) {
        synchronized (INSTANCE) {
            baseUrl = url.endsWith("/") ? url : url + "/";
            INSTANCE.service = null;
        }
    }

    public synchronized Service getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            service = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
        }
        return service;
    }
}
