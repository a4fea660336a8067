/*
 * Builds the OkHttp client that OkGo uses for its requests, and registers a connectivity broadcast
 * receiver the first time initOkGo runs. The client runs three application interceptors in the
 * order they are added. The first stamps the common headers, plus a Basic Authorization header
 * when the session has both an account and a token. The second is a retry interceptor, and the
 * third logs at body level. Five static thread pools are created when the class loads. initOkGo
 * must run before OkGo is used, and its context must be an Application.
 */
package com.chinamobile.fakit.common.net;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.interceptor.HttpEventListener;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.session.Session;
import com.chinamobile.core.util.string.Base64;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.receiver.NetWorkConnectivityChangeReceiver;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.cache.CacheMode;
import com.chinamobile.fakit.thirdparty.okgo.interceptor.HttpLoggingInterceptor;
import com.chinamobile.fakit.thirdparty.okgo.interceptor.MyOkHttpRetryInterceptor;
import com.chinamobile.fakit.thirdparty.okgo.model.HttpHeaders;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class OKGoUtil {
    /**
     * Shared pools created when the class loads; the cached pool grows with demand, while each
     * fixed pool keeps at most 15 worker threads and queues further tasks.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    public static ExecutorService mFixedExecutor = Executors.newFixedThreadPool(15);
    public static ExecutorService mBackUpFixedExecutor = Executors.newFixedThreadPool(15);
    public static ExecutorService mUploadFixedExecutor = Executors.newFixedThreadPool(15);
    public static ExecutorService mDownloadFixedExecutor = Executors.newFixedThreadPool(15);

    /**
     * Static so that repeated initOkGo calls see the existing receiver and do not register it a
     * second time.
     */
    public static NetWorkConnectivityChangeReceiver mNetWorkChangReceiver ;//监听网络变化广播;

    public static void initOkGo(Context context){
        // Sets OkGo's static default User-Agent before the client is built.
        HttpHeaders.setUserAgent(Params.xUserAgent);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("x-huawei-channelSrc" , Params.xhuaweichannedSrc);
        headers.put("x-MM-Source"  , Params.xmmSource);
        headers.put("x-UserAgent" , Params.xUserAgent);
        headers.put("x-SvcType", Params.xSvcType);
        headers.put("x-DeviceInfo" , Params.xDeviceInfo);
        headers.put("User-Agent", Params.xUserAgent);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置请求的公参
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Headers.Builder.add appends to any value the request already carries for the
                // same name rather than replacing it.
                Headers.Builder b = request.headers().newBuilder()
                        .add("x-huawei-channelSrc" , Params.xhuaweichannedSrc)
                        .add("x-MM-Source"  , Params.xmmSource)
                        .add("Content-Type"  , "application/json")
                        .add("x-UserAgent" , Params.xUserAgent)
                        .add("x-SvcType" , Params.xSvcType)
                        .add("x-DeviceInfo" , Params.xDeviceInfo);

                // The session is read on each request, so a login or logout after initOkGo takes
                // effect on the next call; a null session passes the cast and simply skips the
                // Authorization header.
                final Session session = (LoginSession) FamilyAlbumCore.getInstance().getSessionManager().getSession();
                if(session!=null) {
                    String account = session.getAccount();
                    String token = session.getToken();
                    if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                        // Example: account alice and token t1 give the string ph5:alice:t1, which
                        // is Base64-encoded and sent after the word Basic.
                        String auth = "ph5" + ":" + account + ":" + token;
                        b.add("Authorization", "Basic " + Base64.encode(auth.getBytes()));
                    }
                }

                Headers requestHeaders = b.build();
                // The whole header set is replaced with the merged one before the request goes to
                // the next interceptor.
                Request newRequest = request.newBuilder().headers(requestHeaders).build();
                return chain.proceed(newRequest);
            }
        });

        //设置重试拦截器
        MyOkHttpRetryInterceptor retryInterceptor = new MyOkHttpRetryInterceptor
                .Builder()
                .executionCount( 3 )
                .retryInterval( 10000L )
                .build();

        // Added after the header interceptor, so the request it receives already carries the
        // common headers and any Authorization header.
        builder.addInterceptor(retryInterceptor);
        //输出日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo") ;
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);  //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                          //log颜色级别，决定了log在控制台显示的颜色
        // Added last among the application interceptors, so the logged request shows every header
        // added above.
        builder.addInterceptor(loggingInterceptor);

        // Read, write and connect limits are each 60000 ms, that is 60 seconds.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        // Host names are checked by the platform's default HttpsURLConnection verifier, through
        // the class below.
        builder.hostnameVerifier(new SafeHostnameVerifier());
        builder.eventListenerFactory(HttpEventListener.FACTORY);
        // The cast requires an Application context; an Activity or other Context throws
        // ClassCastException here. The builder goes through the instrumentation helper, whose
        // result becomes OkGo's client, and responses are not cached.
        OkGo.getInstance().init((Application) (context))//必须调用初始化
                .setOkHttpClient(NBSOkHttp3Instrumentation.builderInit(builder))
                .setCacheMode(CacheMode.NO_CACHE);
        // The null check on the static field means only the first call registers the receiver on
        // the passed context.
        if (mNetWorkChangReceiver == null) {
            mNetWorkChangReceiver = new NetWorkConnectivityChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(mNetWorkChangReceiver, filter);
        }
    }

    private class SafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Any failure from checkValidity, such as an expired or not-yet-valid certificate, is
            // rethrown as a CertificateException, the type the TLS layer expects from this method.
            try {
                for (X509Certificate x509Certificate : chain) {
                    x509Certificate.checkValidity();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Delegates to the platform default verifier, so host names are matched against the server
     * certificate as HttpsURLConnection would match them.
     */
    private static class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // 使用系统默认的主机名校验
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
