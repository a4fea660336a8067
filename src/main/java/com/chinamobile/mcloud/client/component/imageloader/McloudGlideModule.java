/*
 * Configures the app-wide Glide instance. applyOptions enlarges Glide's computed memory cache and
 * bitmap pool and points the disk cache at a fixed directory. registerComponents adds a loader for
 * ApkIconModel and routes GlideUrl fetches through a custom OkHttp client. Manifest scanning for
 * other modules is turned off, so this class supplies Glide's setup.
 */
package com.chinamobile.mcloud.client.component.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.imageloader.model.ApkIconModel;
import com.chinamobile.mcloud.client.component.imageloader.model.ApkModelLoaderFactory;
import com.huawei.mcs.transfer.api.base.SSLUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
public final class McloudGlideModule extends AppGlideModule {

    /*
      通过MemorySizeCalculator计算出最合适的的内存缓存值和BitmapPool值
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Both computed sizes are scaled by 1.2 below. For example, a computed 20 MB memory cache
        // becomes 24 MB, and the int cast drops any fraction.
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        int memoryCacheSize = calculatorBuilder.build().getMemoryCacheSize();
        // The pool gets the same 1.2 factor. Further down, the disk cache limit is 1024 * 1024 *
        // 1024 = 1,073,741,824 bytes in the directory TEMP_CLOUD_BIG_IMAGE_PATH.
        int bitmapPoolSize = calculatorBuilder.build().getBitmapPoolSize();
        //设置内存缓存大小 LruResourceCache
        builder.setMemoryCache(new LruResourceCache((int) (memoryCacheSize * 1.2)));
        //设置池大小 LruBitmapPool
        builder.setBitmapPool(new LruBitmapPool((int) (bitmapPoolSize * 1.2)));
        //设置本地缓存大小为1G
        builder.setDiskCache(new DiskLruCacheFactory(GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH,
                1024 * 1024 * 1024));
    }

    /**
     * 不解析清单中的 GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Modules declared only in the manifest therefore take no part in setup, and the options
        // come from this class.
        return false;
    }

    /*
   glide 集成ohkhttp
    */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // prepend puts this factory ahead of any existing ApkIconModel-to-InputStream loaders, so
        // it is tried first.
        registry.prepend(ApkIconModel.class, InputStream.class, new ApkModelLoaderFactory(context));

        // Connect, read and write each time out after 10 seconds, failed connections are retried,
        // and the socket factory comes from SSLUtil.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(SSLUtil.getSslSocketFactory(null, null, null))
                .retryOnConnectionFailure(true);
        OkHttpClient okHtppClient;
        if (builder instanceof OkHttpClient.Builder) {
            // The client is produced by NBSOkHttp3Instrumentation.builderInit from the configured
            // builder.
            okHtppClient = NBSOkHttp3Instrumentation.builderInit(builder);
        } else {
            okHtppClient = builder.build();
        }
        // replace drops the existing GlideUrl loaders and installs the OkHttp one, so URL loads
        // use the client above with its timeouts and socket factory.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHtppClient));
    }
}
