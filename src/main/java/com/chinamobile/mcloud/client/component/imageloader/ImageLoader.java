/*
 * Front end for showing images in ImageViews. Each public display method fills a fixed pattern of
 * arguments into the private loadImage, which builds a GlideImageLoaderConfig and hands it to the
 * current BaseImageLoaderStrategy. The shared instance from getInstance uses
 * GlideImageLoaderStrategy, while the public constructor and the setter allow other strategies.
 * For local sources, loadImage also adds a rotation transformation from the picture's stored
 * degree. A non-null progress listener sends the load down the strategy's progress-reporting path
 * instead of the plain one.
 */
package com.chinamobile.mcloud.client.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.fakit.common.util.file.PictureFileUtils;
import com.chinamobile.mcloud.client.component.imageloader.base.BaseImageLoaderConfig;
import com.chinamobile.mcloud.client.component.imageloader.base.BaseImageLoaderStrategy;
import com.chinamobile.mcloud.client.component.imageloader.glide.GlideImageLoaderConfig;
import com.chinamobile.mcloud.client.component.imageloader.glide.GlideImageLoaderStrategy;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.utils.RotateTransformation;
import com.chinamobile.mcloud.client.view.GlideRoundTransform;
import com.chinamobile.mcloud.common.tools.glide.GlideUtils;

import java.io.File;

public class ImageLoader {
    /**
     * Declared volatile so that the double-checked getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static ImageLoader instance;
    /**
     * Receives every load, APK-icon and cache-clear call. setBaseImageLoaderStrategy swaps it for
     * all later calls, including calls on the shared instance.
     */
    private BaseImageLoaderStrategy baseImageLoaderStrategy;

    public ImageLoader(BaseImageLoaderStrategy baseImageLoaderStrategy) {
        this.baseImageLoaderStrategy = baseImageLoaderStrategy;
    }

    public void setBaseImageLoaderStrategy(BaseImageLoaderStrategy baseImageLoaderStrategy) {
        this.baseImageLoaderStrategy = baseImageLoaderStrategy;
    }

    /**
     * The lock is taken only while instance is null. The second check inside the lock stops two
     * racing threads from each creating an instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(
                            new GlideImageLoaderStrategy()
                    );
                }
            }
        }
        return instance;
    }

    /**
     * cacheKey becomes the placeholder drawable and errorKey the error drawable. Callers in this
     * class that have no resource placeholder pass 0 for imgResId.
     */
    private <T extends BaseImageLoaderConfig> void loadImage(ImageView iv,
                                                             String url, File file, int imgResId, Bitmap cacheKey,
                                                             Bitmap errorKey,
                                                             ProgressLoadListener progressLoadListener, Uri uri, int overrideWidth,
                                                             int overrideHeight) {
        // getCacheType ignores the sizes, so every load gets the same cache strategy value.
        int cacheStrategy = getCacheType(overrideWidth, overrideHeight);
        GlideImageLoaderConfig.Builder bulder = new GlideImageLoaderConfig.Builder();
        //note 必须传入
        bulder.imageView(iv);
        bulder.url(url);
        bulder.file(file);
        bulder.Uri(uri);
        //note 非必须传入
        bulder.overSize(
                overrideWidth, overrideHeight
        ).cacheStrategy(cacheStrategy)
                .placeHolderResId(imgResId)
                .placeHolderDrawable(cacheKey)
                .errorDrawable(errorKey)
                .bitmapTransformation(new GlideRoundTransform());
        //图片旋转
        if ((url != null && GlideUtils.isLocalFile(url))
                || (uri != null && GlideUtils.isLocalFile(uri.getPath()))
                || (file != null && GlideUtils.isLocalFile(file.getAbsolutePath()))) {
            // Rotation runs only when at least one source is local according to
            // GlideUtils.isLocalFile. The degree is then read from the first non-empty source in
            // the order uri path, url, file path, and stays 0 if none of them has one.
            int degree = 0;
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                degree = PictureFileUtils.readPictureDegree(uri.getPath());
            } else if (url != null && !TextUtils.isEmpty(url)) {
                degree = PictureFileUtils.readPictureDegree(url);
            } else if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                degree = PictureFileUtils.readPictureDegree(file.getAbsolutePath());
            }
            // Set after the GlideRoundTransform added above. Whether the built config keeps one or
            // both transformations is decided by the Builder.
            bulder.bitmapTransformation(new RotateTransformation(degree));
        }
        GlideImageLoaderConfig config = bulder.build();
        // The listener decides the path. Every displayImage overload passes null and reaches
        // loadImage, while displayImageWithProcess with a listener reaches loadImageWithProgress.
        if (progressLoadListener != null) {
            baseImageLoaderStrategy.loadImageWithProgress(config, progressLoadListener);
        } else {
            baseImageLoaderStrategy.loadImage(config);
        }
    }

    /**
     * Both sizes are unused, and the value is fixed at 2 whatever the override size is.
     */
    private int getCacheType(int width, int height) {
        //note 注意应用场景 控制
        return 2;
    }

    /**
     * 加载本地apk
     *
     * @param apkPath
     */
    public void displayApkIcon(ImageView iv, String apkPath, int imgResId) {
        // The path goes straight to the strategy, skipping the config, rotation and rounding steps
        // of loadImage.
        baseImageLoaderStrategy.loadApkIcon(iv, apkPath, imgResId);
    }

    public void displayImage(ImageView iv, String uri, int imgResId) {
        // An override size of 0 x 0 is passed here and in most overloads. Only displayVideoImage
        // and the five-argument displayImage pass a real size.
        this.loadImage(iv, uri, null, imgResId, null, null, null, null, 0, 0);
    }

    public void displayImageWithProcess(ImageView iv, String uri, int imgResId, ProgressLoadListener progressLoadListener, Bitmap cacheKey) {
        // cacheKey is passed in the error-drawable position rather than the placeholder position,
        // so it ends up in errorDrawable.
        this.loadImage(iv, uri, null, imgResId, null, cacheKey, progressLoadListener, null, 0, 0);
    }

    public void displayVideoImage(ImageView iv, String uri, Uri imgUri, int imgResId, int outWidth, int outHeight) {
        // Loads imgUri with outWidth x outHeight as the override size. For example, 200 and 150
        // give a 200 x 150 request.
        this.loadImage(iv, null, null, imgResId, null, null, null, imgUri, outWidth, outHeight);
    }

    public void clearMemory(Context context) {
        // Delegates to the strategy, so what gets cleared depends on the strategy currently set.
        baseImageLoaderStrategy.clearImageMemoryCache(context);
    }

    public void displayImage(ImageView iv, File file, Bitmap cacheKey) {
        // File source with cacheKey as the placeholder drawable and no resource placeholder (0).
        this.loadImage(iv, null, file, 0, cacheKey, null, null, null, 0, 0);
    }

    public void displayImageWithProcess(ImageView iv, File file, Bitmap cacheKey, Bitmap errorKey, ProgressLoadListener progressLoadListener) {
        this.loadImage(iv, null, file, 0, cacheKey, errorKey, progressLoadListener, null, 0, 0);
    }

    public void displayImage(ImageView iv, Uri uri, int imgResId) {
        this.loadImage(iv, null, null, imgResId, null, null, null, uri, 0, 0);
    }

    public void displayImageWithProcess(ImageView iv, String uri, Bitmap cacheKey, Bitmap errorKey, ProgressLoadListener progressLoadListener) {
        this.loadImage(iv, uri, null, 0, cacheKey, errorKey, progressLoadListener, null, 0, 0);
    }

    public void displayImage(ImageView iv, String uri, Bitmap cacheKey) {
        this.loadImage(iv, uri, null, 0, cacheKey, null, null, null, 0, 0);
    }

    public void displayImageWithProcess(ImageView iv, Uri uri, Bitmap cacheKey, Bitmap errorKey, ProgressLoadListener progressLoadListener) {
        this.loadImage(iv, null, null, 0, cacheKey, errorKey, progressLoadListener, uri, 0, 0);
    }

    public void displayImage(ImageView iv, String uri, int imgResId, int outWidth, int outHeight) {
        this.loadImage(iv, uri, null, imgResId, null, null, null, null, outWidth, outHeight);
    }

    public void displayImageWithProcess(ImageView iv, Uri uri, int imgResId) {
        this.loadImage(iv, null, null, imgResId, null, null, null, uri, 0, 0);
    }
}
