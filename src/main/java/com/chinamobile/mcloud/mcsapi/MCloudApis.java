/*
 * Static entry point that hands out Retrofit API proxies for the cloud services and holds the
 * state they share. init must run first: it stores the application context the factories are built
 * with, sets up McsConfig and routes LogWrapper output, and any later init call is ignored. Most
 * getters first look in a cache keyed by interface simple name and, on a miss, build a proxy
 * through the matching factory and store it; removeAllApi empties that cache so the next calls
 * rebuild.
 */
package com.chinamobile.mcloud.mcsapi;

import android.content.Context;
import android.util.Log;

import com.chinamobile.mcloud.common.tools.log.Logger;
import com.chinamobile.mcloud.mcsapi.aas.IAasApi;
import com.chinamobile.mcloud.mcsapi.csbo.ICsboApi;
import com.chinamobile.mcloud.mcsapi.esbo.IEsboApi;
import com.chinamobile.mcloud.mcsapi.isbo.IIsboApi;
import com.chinamobile.mcloud.mcsapi.ose.IBmSuitApi;
import com.chinamobile.mcloud.mcsapi.ose.INdApi;
import com.chinamobile.mcloud.mcsapi.ose.ISaesApi;
import com.chinamobile.mcloud.mcsapi.ose.ITransferApi;
import com.chinamobile.mcloud.mcsapi.psbo.IPsboApi;
import com.chinamobile.mcloud.mcsapi.psbo.IRxPsboApi;
import com.chinamobile.mcloud.mcsapi.retrofits.AASRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.CsboRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.DownloadRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.EsboRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.IsboRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.OSERetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.PsboRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.RxPsboRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.retrofits.TransferRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;
import com.chinamobile.mcloud.mcsapi.tools.LoggerAdapter;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.HashMap;

/**
 * 彩云API代理类
 */
public class MCloudApis {

    /**
     * context
     */
    public static Context context;

    /**
     * Set only at the end of an init overload; while it is true both init overloads return at
     * once, so the first call's context and logger stay in force.
     */
    private static boolean isInited;

    /**
     * api 对象缓存，以类名为键
     */
    private static HashMap<String, Object> apiCache = new HashMap<String, Object>();

    /**
     * 取消当前所有请求
     */
    public static void cancel() {
        // Delegates to the provider that stores the OkHttp clients the factories use.
        OkHttpClientProvider.getInstance().cancelAll();
    }

    /**
     * 清除彩云配置信息，供模块外使用
     */
    public synchronized static void clearUserData() {
        // Clears the user entries in McsConfig and then calls McloudLoginUtil.saveInDisk, in that
        // order; synchronized so concurrent callers do not interleave the two steps.
        McsConfig.cleanUserConfig();
        McloudLoginUtil.saveInDisk();
    }

    /**
     * get IAasApi
     *
     * @return IAasApi
     */
    public static IAasApi getAasApi() {
        IAasApi api = getApiFromCache(IAasApi.class);
        if (null == api) {
            api = new AASRetrofitFactory(context)
                    .create()
                    .create(IAasApi.class);
        }
        return api;
    }

    /**
     * 从缓存中获取api对象
     *
     * @param classz api
     * @return api
     */
    private static <T> T getApiFromCache(Class<T> classz) {
        // Returns null when the cache is empty, the class is null, no entry exists under its
        // simple name, or the stored value is null; because keys are simple names, two interfaces
        // with the same simple name in different packages would share one entry.
        T t = null;
        if (apiCache != null && !apiCache.isEmpty() && classz != null && apiCache.containsKey(classz.getSimpleName()))
            try {
                Object object = apiCache.get(classz.getSimpleName());
                if (object != null)
                    t = (T) object;
            } catch (Exception e) {
                Log.w("MCloudApis", "getApiFromCache", e);
            }
        return t;
    }

    /**
     * IBmSuitApi
     *
     * @return IBmSuitApi
     */
    public static IBmSuitApi getBmSuitApi() {
        IBmSuitApi api = getApiFromCache(IBmSuitApi.class);
        if (null == api) {
            // INdApi and ISaesApi are also built from OSERetrofitFactory, each through its own new
            // factory instance, and each is cached under its own name.
            api = new OSERetrofitFactory(context)
                    .create()
                    .create(IBmSuitApi.class);
            putApiToCache(IBmSuitApi.class, api);
        }
        return api;
    }

    /**
     * get ICsboApi
     *
     * @return ICsboApi
     */
    public static ICsboApi getCsboApi() {
        ICsboApi api = getApiFromCache(ICsboApi.class);
        if (null == api) {
            api = new CsboRetrofitFactory(context)
                    .create()
                    .create(ICsboApi.class);
            putApiToCache(ICsboApi.class, api);
        }
        return api;
    }

    /**
     * get IEsboApi
     *
     * @return IEsboApi
     */
    public static IEsboApi getEsboApi() {
        IEsboApi api = getApiFromCache(IEsboApi.class);
        if (null == api) {
            api = new EsboRetrofitFactory(context)
                    .create()
                    .create(IEsboApi.class);
            putApiToCache(IEsboApi.class, api);
        }
        return api;
    }

    /**
     * get IIsboApi
     *
     * @return IIsboApi
     */
    public static IIsboApi getIsboApi() {
        IIsboApi api = getApiFromCache(IIsboApi.class);
        if (null == api) {
            api = new IsboRetrofitFactory(context)
                    .create()
                    .create(IIsboApi.class);
            putApiToCache(IIsboApi.class, api);
        }
        return api;
    }

    /**
     * INdApi
     *
     * @return INdApi
     */
    public static INdApi getNdApi() {
        INdApi api = getApiFromCache(INdApi.class);
        if (null == api) {
            api = new OSERetrofitFactory(context)
                    .create()
                    .create(INdApi.class);
            putApiToCache(INdApi.class, api);
        }
        return api;
    }

    /**
     * get IPsboApi
     *
     * @return IPsboApi
     */
    public static IPsboApi getPsboApi() {
        IPsboApi api = getApiFromCache(IPsboApi.class);
        if (null == api) {
            api = new PsboRetrofitFactory(context)
                    .create()
                    .create(IPsboApi.class);
            putApiToCache(IPsboApi.class, api);
        }
        return api;
    }

    /**
     * get IRxPsboApi
     *
     * @return IRxPsboApi
     */
    public static IRxPsboApi getRxPsboApi() {
        IRxPsboApi api = getApiFromCache(IRxPsboApi.class);
        if (null == api) {
            api = new RxPsboRetrofitFactory(context)
                    .create()
                    .create(IRxPsboApi.class);
            putApiToCache(IRxPsboApi.class, api);
        }
        return api;
    }

    /**
     * ISaesApi
     *
     * @return ISaesApi
     */
    public static ISaesApi getSaesApi() {
        ISaesApi api = getApiFromCache(ISaesApi.class);
        if (null == api) {
            api = new OSERetrofitFactory(context)
                    .create()
                    .create(ISaesApi.class);
            putApiToCache(ISaesApi.class, api);
        }
        return api;
    }

    /**
     * ITransferApi
     *
     * @return ITransferApi
     */
    public static ITransferApi getTransferApi() {
        ITransferApi api = getApiFromCache(ITransferApi.class);
        if (null == api) {
            api = new TransferRetrofitFactory(context)
                    .create()
                    .create(ITransferApi.class);
            putApiToCache(ITransferApi.class, api);
        }
        return api;
    }

    /**
     * get ITransferApi
     *
     * @return ITransferApi
     */
    public static ITransferApi getDownloadApi(Long localFileOffset, DownloadRetrofitFactory.DownloadProgressListener listener) {
        // one per download, with its own offset and listener (not cached under getTransferApi's key)
        return new DownloadRetrofitFactory(context, localFileOffset, listener)
                    .create()
                    .create(ITransferApi.class);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public static void init(Context context) {
        // Defaults isDebug to true, so debug and verbose logs also go to Logcat.
        init(context, true);
    }

    /**
     * 缓存 api
     *
     * @param classz api类
     * @param api    api
     */
    private synchronized static <T> void putApiToCache(Class<T> classz, T api) {
        // Overwrites any entry already under the same simple name; synchronized so two writers do
        // not modify the HashMap at the same time.
        if (apiCache != null && classz != null)
            apiCache.put(classz.getSimpleName(), api);
    }

    /**
     * 移除所有api
     */
    public synchronized static void removeAllApi() {
        // Only drops the cached proxies; the OkHttp clients held by OkHttpClientProvider are left
        // as they are.
        if (apiCache != null)
            apiCache.clear();
    }

    /**
     * 初始化
     *
     * @param context context
     * @param isDebug 是否debug状态
     */
    public static void init(Context context, final boolean isDebug) {
        if (isInited) {
            return;
        }
        // Keeps the application context rather than the argument, so the static field does not
        // hold on to an activity that was passed in.
        MCloudApis.context = context.getApplicationContext();
        McsConfig.init(context);
        LogWrapper.init(new LoggerAdapter() {
            @Override
            public int println(int priority, String tag, String msg) {
                // Priorities above DEBUG (INFO, WARN, ERROR, ASSERT) always go to the app Logger,
                // while VERBOSE and DEBUG go to Logcat only when isDebug is true and are dropped
                // otherwise; for example, a WARN line with priority 5 reaches Logger whatever
                // isDebug is.
                if (priority > Log.DEBUG) {
                    Logger.println(priority, tag, msg);
                } else {
                    if (isDebug) {
                        Log.println(priority, tag, msg);
                    }
                }
                return 0;
            }
        });
        // Set last, so if a step above throws, isInited stays false and a later init call runs
        // again.
        isInited = true;
    }

    /**
     * 初始化
     *
     * @param context context
     * @param adapter 日志适配器
     */
    public static void init(Context context, LoggerAdapter adapter) {
        if (isInited) {
            return;
        }
        MCloudApis.context = context.getApplicationContext();
        McsConfig.init(context);
        // The caller's adapter receives all log output directly, with none of the priority routing
        // the isDebug overload applies.
        LogWrapper.init(adapter);
        isInited = true;
    }

}
