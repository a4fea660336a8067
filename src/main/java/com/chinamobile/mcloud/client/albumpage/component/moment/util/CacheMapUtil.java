/*
 * Tracks which image URLs already have a file in the big-image cache directory, and warms Glide's
 * disk cache for thumbnails. GenerateCacheMap fills the shared cacheMap with the directory's file
 * names on a background thread. isCacheFile then hashes a URL through DataCacheKey and
 * SafeKeyGenerator and looks the result up in that map. A lookup returns false while the scan is
 * still running or when the directory is missing.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.util;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheMapUtil {

    private static final String TAG = "CacheMapUtil";

    /**
     * Only key presence matters, since every value stored is true. The map is synchronized because
     * the scan thread writes while other threads read, and entries are only ever added here.
     */
    public static Map<String, Boolean> cacheMap = Collections.synchronizedMap(new HashMap<String, Boolean>());

    public static void GenerateCacheMap() {
        LogUtil.i(TAG, "GenerateCacheMap");

        File cacheDirectory = new File(GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH);
        if (cacheDirectory.exists()) {
            ThreadRunner.runInNewThread(() -> {
                if (cacheDirectory.listFiles() != null) {
                    for (File item : cacheDirectory.listFiles()) {
                        cacheMap.put(item.getName(), true);
                    }
                    LogUtil.i(TAG, "cacheMap size: " + cacheMap.size());
                }
            });
        }
    }

    public static boolean checkCache() {
        File cacheDirectory = new File(GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH);
        // An existing but empty directory still gives true; only a missing or unlistable one gives
        // false.
        return cacheDirectory.exists() && cacheDirectory.listFiles() != null;
    }

    public static boolean isCacheFile(String pic_id) {
        GlideUrl originUrl = new GlideUrl(pic_id);
        DataCacheKey dataCacheKey = new DataCacheKey(originUrl, EmptySignature.obtain());

        SafeKeyGenerator generate = new SafeKeyGenerator();
        String safeKey = generate.getSafeKey(dataCacheKey);

        // The name checked is the 64-character hex hash plus ".0", which is how Glide's
        // DiskLruCache names an entry's first value file.
        if (cacheMap.containsKey(safeKey + ".0")) {
            LogUtil.i(TAG, "hit the cache file: " + safeKey);
            return true;
        }
        return false;
    }

    public static void preloadThumbnailImage(List<CloudFileInfoModel> list) {
        // Posted to the main thread because preload starts the request through into(), which Glide
        // requires on the main thread. A null or empty list is checked inside the task and does
        // nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (list != null && list.size() > 0) {
                LogUtil.i(TAG, "preloadThumbnailImage：  size: " + list.size());
                String url;
                for (CloudFileInfoModel item : list) {
                    url = item.getThumbnailURL();
                    // DATA caching stores only the unmodified downloaded bytes, the kind of entry
                    // isCacheFile looks for.
                    Glide.with(CCloudApplication.getContext()).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).preload();
                }
            }

        });

    }

}
