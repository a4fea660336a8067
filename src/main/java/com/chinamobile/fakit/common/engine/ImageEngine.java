/*
 * Defines the image loading calls the app makes through an engine: each puts an image from a
 * network address, a local path, a File, a drawable resource or a video path into an ImageView,
 * with optional placeholder and error images, target size, corner radius and cache strategy.
 * Callers hold one implementation, which ImageEngineManager keeps, and pick an overload by the
 * options they need. The implementation decides which of the passed options it actually applies,
 * and clear stops work tied to a view.
 */
package com.chinamobile.fakit.common.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/**
 * Engine 使用接口
 * 图片加载
 *
 */
public interface ImageEngine {

    // 加载视频缩略图
    void loadVideoThumbnailImage(Context context, int placeholderResourceId,
                                 int errorResourceId, ImageView imageView, String uri,float radius);

    // 指定宽高显示
    void loadVideoThumbnailImage(Context context, int width, int height,
                                 int placeholderResourceId, int errorResourceId,
                                 ImageView imageView, final String uri);

    // 指定宽高显示
    void loadImage(Context context, int width, int height,
                   int placeholderResourceId, int errorResourceId,
                   ImageView imageView, String uri);

    /**
     * Corner radius comes as a float here and in the cache-strategy variant, but as an int in
     * loadImageWithRadius.
     */
    void loadImage(Context context, int placeholderResourceId, int errorResourceId,
                   ImageView imageView, String uri, float radius);

    /**
     * 传入网络地址或本地文件路径
     */
    void loadImage(Context context, final String uri, ImageView imageView);

    /**
     * 按原比例加载图片
     */
    void loadImageFitCenter(Context context, final String mediaId, final int placeholderResourceId, final int errorResourceId, final String file,
                            ImageView imageView);

    /**
     * Takes the placeholder and error images as Drawable objects rather than resource ids, for
     * callers that build them at runtime.
     */
    void loadImageFitCenter(Context context, Drawable placeholder, Drawable error,
                            String uri, ImageView imageView);

    /**
     * 按原比例加载图片
     */
    void loadImageFitCenter(Context context, final String mediaId, final int placeholderResourceId, final int errorResourceId, final String file,
                            ImageView imageView, float radius);

    /**
     * 按原比例加载本地文件图片
     */
    void loadImageFitCenter(Context context, final String mediaId, final int placeholderResourceId, final int errorResourceId, final File file,
                            ImageView imageView);

    void loadImageWithRadius(Context context, int placeholderResourceId, int errorResourceId,
                             String uri, ImageView imageView, int radius);

    /**
     * 从res资源加载GIF
     */
    void loadGifFromRes(Context context, int resid, ImageView imageView);

    /**
     * 传入网络地址或本地文件路径
     */
    void loadImage(Context context, int placeholderResourceId, int errorResourceId, String uri,
                   ImageView imageView);

    // Engine 支持的缓存策略 placeholder图显示功能
    void loadImage(Context context, int placeholderResourceId, int errorResourceId,
                   ImageView imageView, String uri,
                   CacheStrategy cacheStrategy);

    void loadImage(Context context, int placeholderResourceId, int errorResourceId,
                   ImageView imageView, String uri, float radius,
                   CacheStrategy cacheStrategy);

    /**
     * Combines the sized load with a cache strategy argument.
     */
    void loadImage(Context context, int width, int height, int placeholderResourceId,
                   int errorResourceId, ImageView imageView,
                   String uri, CacheStrategy cacheStrategy);

    /**
     * Call before reusing or discarding a view, so that a load still in progress does not land in
     * it later.
     */
    void clear(Context context, ImageView imageView);
}
