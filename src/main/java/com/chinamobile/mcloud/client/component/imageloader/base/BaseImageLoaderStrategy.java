/*
 * Defines what an image loading backend must provide, typed on a config subclass: loading into a
 * view with or without progress callbacks, loading app icons, and clearing, trimming and measuring
 * its caches.
 */
package com.chinamobile.mcloud.client.component.imageloader.base;

import android.content.Context;
import android.widget.ImageView;

import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;

/**
 * 加载图片策略接口
 * 所有图片加载框架的父类
 */
public interface BaseImageLoaderStrategy<T extends BaseImageLoaderConfig>
{

    void loadImage(T config);
    void loadApkIcon(ImageView imageView, String uri, int defaultIconResId);

    /**
     * 图片加载框架统一的清空磁盘缓存
     */
    void clearImageDiskCache(Context context);

    /**
     * 图片加载框架统一的清空内存加载
     */
    void clearImageMemoryCache(Context context);

    //带加载进度的图片加载
    void loadImageWithProgress(T config, ProgressLoadListener listener);


    /**
     * The Glide implementation returns a readable size of its photo cache folder, or an empty
     * string if measuring throws.
     */
    String getCacheSize(Context context);

    /**
     * 图片加载框架统一的内存裁剪
     */
    void trimMemory(Context context, int level);
}
