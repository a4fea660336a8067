/*
 * Implements the loader interface on Glide. loadImage turns a config into a Glide request,
 * choosing the source, disk cache mode, transformation, placeholder, size and target.
 * loadImageWithProgress builds a similar request and reports success or failure to a listener. In
 * loadImage, non-empty URLs go through DynamicGlideUrl so cached images are keyed by file id. A
 * value stored under BROWSE_CLOUDIMAGE_KEY in PassValueUtil switches the URL loads to a target
 * that sets the drawable directly, and the cache methods forward to the Glide singleton.
 */
package com.chinamobile.mcloud.client.component.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloud.client.component.imageloader.base.BaseImageLoaderStrategy;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.component.imageloader.model.ApkIconModel;
import com.chinamobile.mcloud.client.component.imageloader.util.GlideCommonUtils;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import java.lang.ref.WeakReference;

/**
 * 图片加载框架Glide实现
 */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy<GlideImageLoaderConfig> {

    private static final String TAG = "GlideImageLoaderStrategy";

    // 用于标识大图加载
    public static final String BROWSE_CLOUDIMAGE_KEY = "browse_cloudImage_key";
    public static final String BROWSE_CLOUDIMAGE_VALUE = "browse_cloudImage_value";

    RequestOptions options = new RequestOptions()
            .timeout(1000)//设置等待超时
            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存策略
            .skipMemoryCache(true)
            .dontTransform();

    /**
     * Does nothing for a null view or for a context that GlideCommonUtils.checkContext rejects.
     * Otherwise it loads the ApkIconModel behind the default placeholder and caches only the
     * decoded result on disk.
     */
    @Override
    public void loadApkIcon(ImageView imageView, String uri, int defaultIconResId) {

        if (imageView == null) {
            return;
        }
        if (!GlideCommonUtils.checkContext(imageView.getContext())) {
            return;
        }
        Glide.with(imageView)
                .load(new ApkIconModel((uri)))
                .apply(RequestOptions.placeholderOf(defaultIconResId)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    @Override
    public void trimMemory(Context context, int level) {
        Glide.get(context)
                .trimMemory(level);
    }

    @Override
    public void clearImageDiskCache(Context context) {
        try {
            // Glide refuses to clear the disk cache on the main thread. On that thread the work
            // moves to a new thread, so this method returns before the cache is empty, and
            // exceptions thrown there are not caught by this try.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 只能在后台线程执行
                ThreadRunner.runInNewThread(() -> Glide.get(context.getApplicationContext())
                        .clearDiskCache());
            } else {
                Glide.get(context.getApplicationContext())
                        .clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片加载框架统一的清空内存加载
     */
    @Override
    public void clearImageMemoryCache(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context)
                .clearMemory();
    }

    @Override
    public String getCacheSize(Context context) {
        try {
            // Sums the sizes of the files under Glide's photo cache folder and formats the total;
            // any exception yields an empty string.
            return GlideCommonUtils.getFormatSize(GlideCommonUtils.getFolderSize(Glide.getPhotoCacheDir(context.getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void loadImage(final GlideImageLoaderConfig config) {

        ImageView imageView = config.getImageView();
        Context context = imageView.getContext();
        // Every branch below calls get() at once, while the view still holds its context strongly.
        final WeakReference<Context> mContextRef = new WeakReference<Context>(context);

        if (config == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.dontAnimate();

        RequestBuilder<Drawable> requestBuilder;
        // The source is chosen in this order: file, then Uri, then URL string. A null or empty URL
        // goes to Glide as it is, while a non-empty URL is wrapped in DynamicGlideUrl so its cache
        // key keeps only fileid, type and ts.
        if (config.getFile() != null) {
            requestBuilder = Glide.with(mContextRef.get())
                    .load(config.getFile());

        } else if (config.getUri() != null) {
            requestBuilder = Glide.with(mContextRef.get())
                    .load(config.getUri());
        } else if (TextUtils.isEmpty(config.getUrl())) {
            requestBuilder = Glide.with(mContextRef.get())
                    .load(config.getUrl());
        } else {
            requestBuilder = Glide.with(mContextRef.get())
                    .load(new DynamicGlideUrl(config.getUrl()));
        }

        //磁盘缓存策略
        switch (config.getCacheStrategy()) {
            // Maps 0 to ALL, 1 to NONE, 2 to DATA and 3 to RESOURCE; any other value, such as -1
            // or 7, falls through to AUTOMATIC.
            case 0:
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case 1:
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case 2:
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case 3:
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            default:
                options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;

        }

        // Without a transformation, dontTransform also switches off the fitting Glide would
        // otherwise apply from the ImageView's scale type.
        if (config.getBitmapTransformation() != null) {
            //图片变换
            options.transform(config.getBitmapTransformation());
        } else
            options.dontTransform();

        // A resource id of 0 counts as unset. When both are set, the placeholder resource id takes
        // precedence over the placeholder drawable.
        if (config.getErrorResId() != 0) {
            options.error(config.getErrorResId());
        }

        if (config.getPlaceHolderResId() != 0) {
            options.placeholder(config.getPlaceHolderResId());
        } else if (config.getPlaceHolderDrawable() != null) {
            options.placeholder(config.getPlaceHolderDrawable());
        }

        // Both sizes must be positive: 200x150 center-crops the image to exactly that size, while
        // 200x0 leaves sizing to the target.
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            options.centerCrop()
                    .override(config.getWidth(), config.getHeight());
        }

        // When the key holds BROWSE_CLOUDIMAGE_VALUE, the image goes to a SimpleTarget, which
        // without a given size loads at original size and sets the drawable itself. When the key
        // holds any other value, no request is started. Without the key, Glide loads into the
        // view, sizes the image to it and replaces any earlier request on it.
        if (PassValueUtil.getValue(BROWSE_CLOUDIMAGE_KEY) != null) {
            if (PassValueUtil.getValue(BROWSE_CLOUDIMAGE_KEY).equals(BROWSE_CLOUDIMAGE_VALUE)) {
                requestBuilder.apply(options)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                if (resource != null) {
                                    imageView.setImageDrawable((Drawable) resource);
                                }
                            }
                        });
            }
        } else {
            requestBuilder.apply(options)
                    .into(config.getImageView());
        }

    }

    @Override
    public void loadImageWithProgress(GlideImageLoaderConfig config, ProgressLoadListener listener) {

        ImageView imageView = config.getImageView();
        Context context = imageView.getContext();
        // Stops for a missing context, or on API 17 and later (where isDestroyed exists) for an
        // activity that is already destroyed, which Glide.with would reject.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }

        final WeakReference<Context> mContextRef = new WeakReference<Context>(context);


        if (config == null || mContextRef.get() == null) {
            return;
        }

        // Passes failure and success on to the optional progress listener. Returning false lets
        // Glide still show the error drawable or the image on its target.
        RequestListener requestListener = new RequestListener() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target target, boolean isFirstResource)
            {
                if (listener != null) {
                    listener.onException();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           DataSource dataSource, boolean isFirstResource)
            {
                if (listener != null) {
                    listener.onResourceReady();
                }
                return false;
            }
        };

        // A file goes through loadImage and that method's options. Success is reported at once,
        // before the image is decoded, and failures are never reported for files.
        if (config.getFile() != null) {
            loadImage(config);
            if (listener != null) {
                listener.onResourceReady();
            }
        } else if (config.getUri() != null) {
            // Unlike loadImage, the URI and URL paths use the config's placeholder and error
            // drawables instead of its resource ids. They always apply bitmapTransform with the
            // config's transformation.
            String localAbsolledUrl = config.getUri()
                    .toString();
            Glide.with(context)
                    .load(localAbsolledUrl)
                    .apply(RequestOptions.bitmapTransform(config.getBitmapTransformation())
                            .placeholder(config.getPlaceHolderDrawable())
                            .error(config.getErrorDrawable()))
                    .listener(requestListener)
                    .into(imageView);
        } else {
            // The URL is passed as a plain string, not as DynamicGlideUrl, so its cache key is the
            // full URL. Only BROWSE_CLOUDIMAGE_VALUE selects the original-size SimpleTarget; any
            // other value or a missing key loads into the view.
            if (PassValueUtil.getValue(BROWSE_CLOUDIMAGE_KEY) != null
                    && PassValueUtil.getValue(BROWSE_CLOUDIMAGE_KEY).equals(BROWSE_CLOUDIMAGE_VALUE))
            {
                Glide.with(context)
                        .load(config.getUrl())
                        .apply(RequestOptions.bitmapTransform(config.getBitmapTransformation())
                                .placeholder(config.getPlaceHolderDrawable())
                                .error(config.getErrorDrawable()))
                        .listener(requestListener)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                // Unlike the target in loadImage, this one sets the drawable
                                // without a null check.
                                imageView.setImageDrawable((Drawable) resource);
                            }
                        });
                LogUtil.d(TAG, "大图");
            } else {
                Glide.with(context)
                        .load(config.getUrl())
                        .apply(RequestOptions.bitmapTransform(config.getBitmapTransformation())
                                .placeholder(config.getPlaceHolderDrawable())
                                .error(config.getErrorDrawable()))
                        .listener(requestListener)
                        .into(imageView);
            }

        }
    }
}
