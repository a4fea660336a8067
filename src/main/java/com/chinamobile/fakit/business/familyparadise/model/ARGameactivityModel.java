/*
 * Sends AR game activity requests through one Retrofit service that the constructor builds. The
 * constructor picks the base URL from the configured environment. Each request method fills a
 * request object, builds fresh headers with a JSON content type and a Basic authorization value,
 * then enqueues the call. Each call runs asynchronously and reports its result or failure only
 * through the caller's Callback. The authorization value is read again from stored preferences on
 * every call, so a new token is used from the next request on.
 */
package com.chinamobile.fakit.business.familyparadise.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.FamilyAlbumNetService;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.interceptor.HttpEventListener;
import com.chinamobile.core.interceptor.HttpLoggingInterceptor;
import com.chinamobile.core.util.string.Base64;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryArGiftsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryArListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadArGiftReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadEventReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadEventRsp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class ARGameactivityModel implements
        IARGameactivityModel {

    /**
     * Created once in the constructor and shared by every request method.
     */
    private FamilyAlbumNetService mService;

    public ARGameactivityModel() {
        String releaseUrl= Address.BASE_PICTURE_BOOK_UPLOAD_RELEASE_URL;
        // environment 0 is release
        if (FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 0) {
            releaseUrl = Address.BASE_PICTURE_BOOK_UPLOAD_RELEASE_URL;
        } else {
            releaseUrl = Address.BASE_PICTURE_BOOK_UPLOAD_DEBUG_URL;
        }
        OkHttpClient.Builder okHttpClient = buildOkHttpClient();
        // The builder goes through NBSOkHttp3Instrumentation before use, and the Gson converter
        // turns the request objects into JSON bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .client(NBSOkHttp3Instrumentation.builderInit(okHttpClient))
                .baseUrl(releaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mService = retrofit.create(FamilyAlbumNetService.class);
    }



    private OkHttpClient.Builder buildOkHttpClient() {


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting may take up to 10 seconds, and reading or writing up to 30 seconds each. A
        // failed connection is retried by OkHttp.
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .eventListenerFactory(HttpEventListener.FACTORY)
        ;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);

        return builder;
    }

    @NonNull
    private String getAuthorization() {
        UserInfo userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                String uid = commonAccountInfo.getAccount();
                String token = SharedPreferenceFamilyUtil.getString("fasdk_token", "");
                String ph5 = "ph5";
                // Encodes "ph5:<account>:<token>"; with account "u1" and token "t" that is Base64
                // of "ph5:u1:t". A missing token falls back to "", which gives "ph5:u1:". The
                // bytes come from the platform default charset.
                return "Basic " + Base64.encode((ph5 + ":" + uid + ":" + token).getBytes());
            }
        }
        return "";
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        if (NetworkUtil.isNetWorkConnected(context)) {
            return true;
        }
        return false;
    }

    @Override
    public void queryArGifts(String activityId, String itemId, String account, int pageIndex, int pageSize,
                             Callback<QueryArGiftsRsp> callback) {
        // The request carries the activity, account and paging values given by the caller.
        QueryArGiftsReq req = new QueryArGiftsReq();
        req.setActivityId(activityId);
        req.setAccount(account);
        req.setPageIndex(pageIndex);
        req.setPageSize(pageSize);
        HashMap<String, String> tokenHeader = new HashMap<>();
        tokenHeader.put("Content-Type", "application/json");
        tokenHeader.put("Authorization", getAuthorization());
        // Returns at once; the response or the failure arrives later in the callback.
        mService.queryArGift(tokenHeader, req).enqueue(callback);

    }

    @Override
    public void queryArList(String account , Callback<QueryArListRsp> callback) {
        // Always asks for the first page of 10 entries, with client set to "2".
        QueryArListReq queryArListReq = new QueryArListReq();
        queryArListReq.account = account;
        queryArListReq.pageIndex = 1;
        queryArListReq.pageSize = 10;
        queryArListReq.client = "2";

        HashMap<String, String> tokenHeader = new HashMap<>();
        tokenHeader.put("Content-Type", "application/json");
        tokenHeader.put("Authorization", getAuthorization());
        mService.queryArList(tokenHeader, queryArListReq).enqueue(callback);
    }

    @Override
    public void uploadArGift(UploadArGiftReq uploadArGiftReq,
                             Callback<UploadArGiftRsp> callback) {
        // The caller's request object is sent as it stands, with only the headers added here.
        HashMap<String, String> tokenHeader = new HashMap<>();
        tokenHeader.put("Content-Type", "application/json");
        tokenHeader.put("Authorization", getAuthorization());
        mService.uploadArGift(tokenHeader, uploadArGiftReq).enqueue(callback);

    }



    @Override
    public void uploadEvent(String activityId, String itemId, String account, String guid,
                            int status, String version,
                            Callback<UploadEventRsp> callback) {
        // Copies all six caller values into the request body before the headers are built.
        UploadEventReq arReq = new UploadEventReq();
        arReq.setActivityId(activityId);
        arReq.setItemId(itemId);
        arReq.setAccount(account);
        arReq.setGuid(guid);
        arReq.setStatus(status);
        arReq.setVersion(version);

        HashMap<String, String> tokenHeader = new HashMap<>();
        tokenHeader.put("Content-Type", "application/json");
        tokenHeader.put("Authorization", getAuthorization());
        mService.uploadEvent(tokenHeader, arReq).enqueue(callback);
    }


}
