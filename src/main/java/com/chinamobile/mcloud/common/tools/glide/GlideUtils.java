package com.chinamobile.mcloud.common.tools.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide 图片加载工具
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    /**
     * @return path 是否为本机上存在的文件（可带 file:// 前缀）
     */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String local = path.startsWith("file://") ? path.substring("file://".length()) : path;
        return local.startsWith("/") && new File(local).isFile();
    }

    /**
     * 加载图片，加载中与失败时显示 defaultResId
     */
    public static void loadImagesWithDefault(Context context, String url, ImageView imageView, int defaultResId) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defaultResId).error(defaultResId))
                .into(imageView);
    }
}
