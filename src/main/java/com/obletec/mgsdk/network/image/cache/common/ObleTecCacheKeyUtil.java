package com.obletec.mgsdk.network.image.cache.common;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgsdk.network.image.imagepipeline.request.ObleTecBasePostprocessor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys and files of the images kept after post-processing.
 */
public class ObleTecCacheKeyUtil {

    /** The request's image address with the post-processor's name. */
    public static String getCachedPostprocessedBitmapCacheKey(ObleTecBasePostprocessor postprocessor,
            Object callerContext) {
        String source = postprocessor.getImageRequest() == null ? ""
                : String.valueOf(postprocessor.getImageRequest().getSourceUri());
        return source + "#" + postprocessor.getName();
    }

    /** SHA-1 of the key, in hex, fit for a file name. */
    public static String secureHashKey(String key) throws UnsupportedEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    public static File getPostprocessedBitmap(String hashKey) {
        File dir = new File(MgStorageConfig.getImageCachePath(), "postprocessed");
        dir.mkdirs();
        return new File(dir, hashKey);
    }
}
