package com.chinamobile.mcloud.client.module.cache.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.module.cache.FrameCache;
import com.chinamobile.mcloud.client.module.cache.listener.CacheListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频首帧和时长的缓存：首帧和时长分别以 PreFix.FRAME / PreFix.DURATION 加url为键放在内存LRU中，
 * 未命中时在后台线程读取视频，结果回到主线程
 */
public class FrameCacheManager {

    private static volatile FrameCacheManager instance;

    private final Context appContext;
    private final LruCache<String, Drawable> frameCache = new LruCache<>();
    private final LruCache<String, Long> durationCache = new LruCache<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private FrameCacheManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static FrameCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FrameCacheManager.class) {
                if (instance == null) {
                    instance = new FrameCacheManager(context);
                }
            }
        }
        return instance;
    }

    public void load(Context context, final String url, final CacheListener<FrameCache.FrameBean> listener) {
        synchronized (this) {
            if (frameCache.containsKey(PreFix.FRAME + url)) {
                FrameCache.FrameBean bean = new FrameCache.FrameBean();
                bean.drawable = frameCache.get(PreFix.FRAME + url);
                bean.duration = durationCache.get(PreFix.DURATION + url);
                if (listener != null) {
                    listener.onSuccess(bean);
                }
                return;
            }
        }
        if (listener != null) {
            listener.onLoading();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final FrameCache.FrameBean bean = readFrame(url);
                if (bean != null) {
                    synchronized (FrameCacheManager.this) {
                        frameCache.put(PreFix.FRAME + url, bean.drawable);
                        durationCache.put(PreFix.DURATION + url, bean.duration);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (bean == null) {
                            listener.onError();
                        } else {
                            listener.onSuccess(bean);
                        }
                    }
                });
            }
        });
    }

    private FrameCache.FrameBean readFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            FrameCache.FrameBean bean = new FrameCache.FrameBean();
            bean.drawable = new BitmapDrawable(appContext.getResources(), frame);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            bean.duration = duration == null ? 0L : Long.parseLong(duration);
            return bean;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 清空缓存并停止未完成的读取
     */
    public void release() {
        synchronized (this) {
            frameCache.clear();
            durationCache.clear();
        }
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }
}
