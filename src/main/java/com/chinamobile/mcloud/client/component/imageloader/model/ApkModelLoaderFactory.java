/*
 * Supplies Glide with ApkIconModelLoader instances that share the context passed to the
 * constructor. build ignores multiFactory and creates a new loader on each call, and teardown has
 * nothing to release.
 */
package com.chinamobile.mcloud.client.component.imageloader.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class ApkModelLoaderFactory implements ModelLoaderFactory<ApkIconModel,InputStream> {
    private Context context;

    public ApkModelLoaderFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<ApkIconModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ApkIconModelLoader(context);
    }

    @Override
    public void teardown() {

    }
}
