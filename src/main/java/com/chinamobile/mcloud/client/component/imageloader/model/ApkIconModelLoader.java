/*
 * Lets Glide load ApkIconModel inputs. handles accepts only non-empty paths ending in .apk, and
 * buildLoadData pairs a cache key built from the path with an ApkIconFetcher that does the actual
 * reading.
 */
package com.chinamobile.mcloud.client.component.imageloader.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class ApkIconModelLoader implements ModelLoader<ApkIconModel, InputStream> {
    private Context context;

    public ApkIconModelLoader(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull ApkIconModel apkIconModel, int width, int height, @NonNull Options options) {
       // The key is the path alone, so width, height and options do not change it, and a file
       // replaced at the same path may be served from cache.
       return new LoadData<>(new ObjectKey(apkIconModel.getApkPath()), new ApkIconFetcher(context,apkIconModel));
    }

    @Override
    public boolean handles(@NonNull ApkIconModel apkIconModel) {
        // The suffix check is case-sensitive, so a path ending in .APK is not handled.
        return apkIconModel != null && !TextUtils.isEmpty(apkIconModel.getApkPath()) && apkIconModel.getApkPath().endsWith(".apk");
    }


}
