/*
 * A Fresco postprocessor base that runs a subclass's doProcess on decoded bitmaps and can save the
 * result as a JPEG file on disk. Both process and getPostprocessorCacheKey first call
 * getImageRequest, then check whether a non-empty saved file exists. If it does, the cache key is
 * null and the source bitmap is copied instead of being processed again. The file location and the
 * default cache key are each computed once and then kept in fields. The file is written only when
 * the config center returns the string "true" for the image.processeCache entry.
 */
package com.obletec.mgsdk.network.image.imagepipeline.request;

import android.graphics.Bitmap;

import com.obletec.mgsdk.network.base.config.ConfigCenter;
import com.obletec.mgsdk.network.image.cache.common.ObleTecCacheKeyUtil;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public abstract class ObleTecBasePostprocessor extends BasePostprocessor {
    private CacheKey mCacheKey;

    private File mPostprocessedBitmapFile;


    /**
     * 获取图片请求的对象
     */
    public abstract ImageRequest getImageRequest();

    /**
     * Lazily resolves the saved-bitmap file from a secure hash of this postprocessor's cache key,
     * then reuses that File for every later check, write and delete.
     */
    private File getPostprocessedBitmapFile() throws UnsupportedEncodingException {
        if (mPostprocessedBitmapFile == null) {
            mPostprocessedBitmapFile = ObleTecCacheKeyUtil.getPostprocessedBitmap(
                    ObleTecCacheKeyUtil.secureHashKey(
                            ObleTecCacheKeyUtil.getCachedPostprocessedBitmapCacheKey(this,
                                    null)));
        }
        return mPostprocessedBitmapFile;
    }

    /**
     * The name is the same for every instance and subclass, and hashCode below is built from it,
     * so all instances hash alike.
     */
    @Override
    public final String getName() {
        return ObleTecBasePostprocessor.class.getSimpleName();
    }

    @Override
    public final CacheKey getPostprocessorCacheKey() {
        ImageRequest imageRequest = getImageRequest();
        if (imageRequest != null && imageRequest.getPostprocessor() != null) {
            try {
                // a non-empty processed file already exists, so no cache key is needed
                if (getPostprocessedBitmapFile().exists() && getPostprocessedBitmapFile().length() > 0) {
                    return null;
                }
            } catch (UnsupportedEncodingException e) {
            }
        }
        return getDefaultCacheKey();
    }

    /**
     * In this method, subclasses should provide some implementation to operate on the bitmap.
     */
    public abstract CloseableReference<Bitmap> doProcess(
            Bitmap sourceBitmap,
            PlatformBitmapFactory bitmapFactory);

    /**
     * Every instance builds its key from the same simple class name, so all subclasses share one
     * default key string.
     */
    public final CacheKey getDefaultCacheKey() {
        if (mCacheKey == null) {
            mCacheKey = new SimpleCacheKey(ObleTecBasePostprocessor.class.getSimpleName());
        }
        return mCacheKey;
    }

    @Override
    public final int hashCode() {
        return getName().hashCode();
    }

    @Override
    public final CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        ImageRequest imageRequest = getImageRequest();
        if (imageRequest != null && imageRequest.getPostprocessor() != null) {
            CloseableReference<Bitmap> result = null;
            try {
                // Only a non-empty processed file skips doProcess.
                if (getPostprocessedBitmapFile().exists() && getPostprocessedBitmapFile().length() > 0) {
                    result = bitmapFactory.createBitmap(sourceBitmap);
                } else {
                    result = doProcess(sourceBitmap, bitmapFactory);
                    // Write failures stay local to this block. The partial file is deleted so the
                    // exists-and-non-empty check will not take it for a finished result, and the
                    // processed bitmap is still returned.
                    try {
                        if ("true".equals(ConfigCenter.getInstance().get("image.processeCache"))) {
                            FileOutputStream fileOutputStream = new FileOutputStream(getPostprocessedBitmapFile());
                            try {
                                result.get().compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                fileOutputStream.flush();
                            } finally {
                                fileOutputStream.close();
                            }
                        }
                    } catch (Exception e) {
                        getPostprocessedBitmapFile().delete();
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Set by the copy or by doProcess.
            return result;
        }
        return null;
    }
}
