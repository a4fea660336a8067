/*
 * Stores API response lists as JSON files, one file per cache key and per user account, and reads
 * them back. The file name is always the key followed by the value of McsConfig "user_account",
 * inside the "cache_api" directory that FakitCacheUtil resolves. Because of this, every method
 * here finds the same file for the same key and account. It also means one account's cached data
 * never overwrites another's. A small helper at the end wraps a Bitmap in a Drawable.
 */
package com.chinamobile.mcloud.client.module.cache.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.File;
import java.util.List;

public class CacheUtil {
    /**
     * Cache keys passed to the methods below; each one becomes the prefix of a cache file name.
     */
    public static final String api_album_movie_template = "api_album_movie_template";
    public static final String api_album_movie_template_new = "api_album_movie_template_new";
    public static final String api_album_movie = "api_album_movie";
    public static final String api_album_movie_new = "api_album_movie_new";
    public static final String api_album_thumb_id = "api_album_thumb_id";
    public static final String api_user_address = "api_user_address";
    public static final String api_cluster_Class = "api_cluster_Class";
    public static final String api_things_class = "api_things_class";

    /**
     * The family variants store under the shorter "_f" suffix, so their constant names differ from
     * the file prefixes they produce.
     */
    public static final String api_moment_month_data = "api_moment_month_data";
    public static final String api_moment_data = "api_moment_data";
    public static final String api_moment_month_data_family = "api_moment_month_data_f";
    public static final String api_moment_data_family = "api_moment_data_f";


    // keepExisting 为 true 时，已有缓存则不覆盖
    public static <T> void writeApiToCache(List<T> list, String key, boolean keepExisting) {
         // A null list leaves any existing file untouched, even when keepExisting is false.
         if(list==null){
        	 return;
         }
         
        // For example, key "api_things_class" and an account value A give the file
        // "api_things_classA" under the cache_api directory.
        String fileName = key + McsConfig.get("user_account");
        String cachePath = FakitCacheUtil.getFilePath(BaseApplication.getInstance(), "cache_api");
        File cacheFile = new File(cachePath, fileName);
        if(cacheFile.exists()) {
            // With keepExisting true the first write wins, and later calls are no-ops until the
            // file is cleared with clearApiToCache.
            if (keepExisting) {
                return;
            } else {
                cacheFile.delete();
            }
           
        }
        // Serialisation happens only after the old file is gone, so if saving fails the old cache
        // is already lost.
        String sss = JsonUtils.toJson(list);
        
        FileUtils.saveString(cacheFile, sss);
    }
    
    /**
     * Default write that always replaces an existing cache file.
     */
    public static <T> void writeApiToCache(List<T> list, String key) {
        writeApiToCache(list, key, false);
    }
    /**
     * Checks only that the file exists; it does not parse the file or check its contents.
     */
    public static boolean hasCache(String key) {
        String fileName = key + McsConfig.get("user_account");
        String cachePath = FakitCacheUtil.getFilePath(BaseApplication.getInstance(), "cache_api");
        File cacheFile = new File(cachePath, fileName);
        if (cacheFile.exists()) {
            return true;
        } else {
            return false;
        }
    }
    public static void clearApiToCache(String key) {
        String fileName = key + McsConfig.get("user_account");
        String cachePath = FakitCacheUtil.getFilePath(BaseApplication.getInstance(), "cache_api");
        File cacheFile = new File(cachePath, fileName);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }
    /**
     * Returns null when no file exists, so callers can tell "never cached" apart from a cached
     * empty list. Otherwise the result is whatever JsonUtils parses from the stored JSON, read as
     * elements of clazz.
     */
    public static <T> List<T> queryAPiFromCache(Class<T> clazz, String key) {
        String cachePath = FakitCacheUtil.getFilePath(BaseApplication.getInstance(), "cache_api");
        String fileName = key + McsConfig.get("user_account");
        File cacheFile = new File(cachePath, fileName);
        if(cacheFile.exists()) {
            String fileString = FileUtils.loadString(cacheFile);

            return JsonUtils.parseListFromJson(fileString, clazz);
        }
        return null;
    }
    /**
     * Uses the BitmapDrawable constructor that takes no Resources, so no screen density is applied
     * when scaling.
     */
    public static Drawable bitmapToDrawableByBD(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }
}
