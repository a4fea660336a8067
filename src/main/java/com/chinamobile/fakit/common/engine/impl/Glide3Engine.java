/*
 * Implements ImageEngine on top of Glide and is marked deprecated. The methods that load return at
 * once on a null context. They then hand the uri string straight to Glide for the given view,
 * without a placeholder, error image, size or radius. The video thumbnail overloads pass their
 * arguments on to the matching loadImage overloads of this class, and clear drops Glide's request
 * for the view.
 */
package com.chinamobile.fakit.common.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.ImageEngine;

import java.io.File;

@Deprecated
public class Glide3Engine implements ImageEngine {

    @Override
    public void loadImage(Context context, int width, int height, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri) {

    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, float radius) {

    }

    @Override
    public void loadImage(Context context, String uri, ImageView imageView) {
        // Glide.with does not accept a null context, so a load requested without one is skipped
        // instead of throwing.
        if (context == null) {
            return;
        }

        // asBitmap decodes a single still frame, so an animated GIF at this uri shows only its
        // first frame.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadImageFitCenter(Context context, String mediaId, int placeholderResourceId, int errorResourceId, String file, ImageView imageView) {

    }

    @Override
    public void loadImageFitCenter(Context context, Drawable placeholder, Drawable error, String uri, ImageView imageView) {
        if (context == null) {
            return;
        }

        // Without asBitmap, Glide picks the resource type from the data, so animated images keep
        // playing here.
        Glide.with(context)
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadImageFitCenter(Context context, String mediaId, int placeholderResourceId, int errorResourceId, String file, ImageView imageView, float radius) {

    }

    @Override
    public void loadImageFitCenter(Context context, String mediaId, int placeholderResourceId, int errorResourceId, File file, ImageView imageView) {

    }

    @Override
    public void loadImageWithRadius(Context context, int placeholderResourceId, int errorResourceId, String uri, ImageView imageView, int radius) {
        if (context == null) {
            return;
        }

        // Issues the same bitmap request as the three-argument loadImage.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadGifFromRes(Context context, int resid, ImageView imageView) {
        if (context == null) {
            return;
        }

        // asGif loads the raw resource as an animation; a resource that is not a GIF makes the
        // load fail.
        Glide.with(context)
                .asGif()
                .load(resid)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, String uri, ImageView imageView) {
        if (context == null) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, CacheStrategy cacheStrategy) {

    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, float radius, CacheStrategy cacheStrategy) {

    }

    @Override
    public void loadImage(Context context, int width, int height, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, CacheStrategy cacheStrategy) {

    }

    @Override
    public void clear(Context context, ImageView imageView) {
        // Cancels any pending Glide load for the view and releases the resource it was showing.
        Glide.with(context).clear(imageView);
    }

    @Override
    public void loadVideoThumbnailImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, float radius) {
        // Forwards to the radius loadImage overload with the same arguments, so the thumbnail
        // shows whatever that overload does.
        loadImage(context, placeholderResourceId, errorResourceId, imageView, uri, radius);
    }


    @Override
    public void loadVideoThumbnailImage(Context context, int width, int height, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri) {
        // Forwards to the sized loadImage overload unchanged.
        loadImage(context, width, height, placeholderResourceId, errorResourceId, imageView, uri);
    }

}
