/*
 * Wraps a Glide URL so that, when the URL carries a fileid, its cache key keeps only the fileid,
 * type and ts query parameters. Requests that differ only in other parameters then reuse one
 * cached image. The constructors copy the URL text, and getCacheKey rebuilds the key from that
 * copy. If parsing throws, the key falls back to the full URL.
 */
package com.chinamobile.mcloud.client.component.imageloader.glide;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 根据图片url 以fileid作为缓存标识符
 */

public class DynamicGlideUrl extends GlideUrl {
    private static final String FILEID_STRING = "fileid";
    private static final String TYPE_STRING = "type";
    private static final String TS_STRING = "ts";
    private static final String AND_STRING = "&";
    /**
     * Copy of the URL text, and the only input used to build the cache key.
     */
    private StringBuilder sourceUrl;

    public DynamicGlideUrl(URL url) {
        super(url);
        sourceUrl = new StringBuilder(url.toString());
    }

    public DynamicGlideUrl(String url) {
        super(url);
        sourceUrl = new StringBuilder(url);
    }

    @NotNull
    private String getFilterCacheKey() {
        StringBuilder result = new StringBuilder();
        String key = sourceUrl.toString();
        /**
         * 含有fileid参数时，只保留fileid、type、ts参数作为缓存key，其他情况按照原有key进行处理
         */
        if (key.contains("?") && key.contains(FILEID_STRING)) {
            try {
                Uri fileIdUri = Uri.parse(key);
                String fileId = fileIdUri.getQueryParameter(FILEID_STRING);
                String type = fileIdUri.getQueryParameter(TYPE_STRING);
                String ts = fileIdUri.getQueryParameter(TS_STRING);


                result.append(key.substring(0,key.indexOf("?")));
                result.append("?");


                if (!TextUtils.isEmpty(fileId)) {
                    result.append(FILEID_STRING)
                          .append("=")
                          .append(fileId);
                }
                if (!TextUtils.isEmpty(type)) {
                    result.append(AND_STRING)
                          .append(TYPE_STRING)
                          .append("=")
                          .append(type);
                }
                if (!TextUtils.isEmpty(ts)) {
                    result.append(AND_STRING)
                          .append(TS_STRING)
                          .append("=")
                          .append(ts);
                }
                return result.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return key;
            }

        } else {
            return key;
        }
    }

    private static Map<String, String> getQueryMap(String query) {
        String[] params = query.split(AND_STRING);
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    /**
     * Glide builds its cache keys from this value, so two URLs with the same path, fileid, type
     * and ts share one entry even when their other parameters differ.
     */
    @Override
    public String getCacheKey() {
        return getFilterCacheKey();
    }
}
