package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;

/**
 * Glide 加载图片的封装；model 可以是网址、本地路径或资源 id
 */
public class GlidUtils {
    private static final String TAG = "GlidUtils";

    /**
     * 页面已销毁时不再加载
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public static void loadImages(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, new RequestOptions());
    }

    public static void loadImagesWithDefault(Context context, Object model, ImageView imageView, int defaultRes) {
        load(context, model, imageView, new RequestOptions().placeholder(defaultRes).error(defaultRes));
    }

    public static void loadCropImages(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, new RequestOptions().centerCrop());
    }

    public static void loadCropImages(Context context, Object model, ImageView imageView, int defaultRes) {
        loadCropImages(context, model, imageView, defaultRes, defaultRes);
    }

    public static void loadCropImages(Context context, Object model, ImageView imageView, int placeholderRes, int errorRes) {
        load(context, model, imageView, new RequestOptions().centerCrop().placeholder(placeholderRes).error(errorRes));
    }

    public static void loadGifWithDefault(Context context, Object model, ImageView imageView, int defaultRes) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).asGif().load(model)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
    }

    /**
     * 原图与缩略图都缓存到磁盘
     */
    public static void loadAndCacheDisk(Context context, Object model, ImageView imageView, int defaultRes) {
        load(context, model, imageView, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultRes).error(defaultRes));
    }

    /**
     * 按 1/scale 的尺寸加载，以 duration 毫秒淡入，失败时显示 errorRes
     */
    public static void loadImageLimitWithErrorAndAlphaAnimate(Context context, Object model, int errorRes,
                                                              ImageView imageView, int scale, int duration) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(model)
                .apply(new RequestOptions().error(errorRes))
                .transition(DrawableTransitionOptions.withCrossFade(duration));
        if (scale > 1) {
            builder = builder.apply(new RequestOptions().sizeMultiplier(1F / scale));
        }
        builder.into(imageView);
    }

    public static void loadImageToBitmap(Context context, Object model, final ShareOperator.OnGetBitmapCallback callback) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(model).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.getBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                LogUtil.w(TAG, "loadImageToBitmap failed");
                if (callback != null) {
                    callback.getBitmap(null);
                }
            }
        });
    }

    public static void clearImage(Context context, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).clear(imageView);
    }
}
