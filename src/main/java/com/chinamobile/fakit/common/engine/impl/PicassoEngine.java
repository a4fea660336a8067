/*
 * Implements ImageEngine with Picasso. Most loads first turn the string into a Uri through
 * isFromHttp. They use it as a web address when the scheme is http or https and as a local file
 * path otherwise, then run on the shared Picasso.get() instance with a placeholder, error image
 * and crop or size limit. The two video thumbnail loads go through a private Picasso instance
 * instead, built on first use with a VideoRequestHandler. They prefix the path with the video
 * scheme so that the handler produces the bitmap. Radius and cache-strategy arguments are accepted
 * but do not change any request.
 */
package com.chinamobile.fakit.common.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Picasso 图片加载引擎
 */
public class PicassoEngine implements ImageEngine {

    /**
     * Stays null until the first video thumbnail load builds it; clear checks for that.
     */
    private Picasso picasso;

    private VideoRequestHandler videoRequestHandler = new VideoRequestHandler();

    /**
     * Worked cases: a string beginning "https:" parses with scheme https and gives true, and
     * "/sdcard/DCIM/a.jpg" has no scheme and gives false. A content-scheme string also gives
     * false, so callers turn it into a file path. Input that StringUtil.isEmpty reports as empty
     * gives false before any parsing.
     */
    private static boolean isFromHttp(String filePath){
        if (StringUtil.isEmpty(filePath)){
            return false;
        }
        // The match is case-sensitive on the scheme as written, so a string beginning "HTTP:"
        // counts as a local path.
        String scheme = Uri.parse(filePath).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public void loadVideoThumbnailImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, float radius) {
        // The context of the first call builds the instance; later calls reuse it whatever context
        // they pass.
        if (picasso == null) {
            picasso = new Picasso.Builder(context).addRequestHandler(videoRequestHandler).build();
        }
        // A path like "/sdcard/v.mp4" becomes "video:/sdcard/v.mp4", whose scheme makes
        // VideoRequestHandler take the request and whose path it decodes. fit waits until the view
        // is measured and then crops to its size.
        picasso.load(videoRequestHandler.SCHEME_VIDEO + ":" + uri)
                .placeholder(placeholderResourceId)
                .error(errorResourceId)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    @Override
    public void loadVideoThumbnailImage(Context context, int width, int height, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context).addRequestHandler(videoRequestHandler).build();
        }
        // Shrinks the thumbnail to at most width by height, cropping the overflow, and never
        // enlarges it; no error image is set on this path.
        picasso.load(videoRequestHandler.SCHEME_VIDEO + ":" + uri)
                .placeholder(placeholderResourceId)
                .resize(width, height)
                .onlyScaleDown()
                .centerCrop()
                .into(imageView);
    }


    @Override
    public void loadImage(Context context, final String uri, ImageView imageView) {
        // Unlike the other string overloads, this one has no empty check, so an empty string goes
        // on as a file path.
        Picasso.get()
                .load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .centerCrop()
                .fit()
                .into(imageView);
    }

    @Override
    public void loadImageFitCenter(Context context, Drawable placeholder, Drawable error,
                                   String uri, ImageView imageView) {
        // An empty uri returns before any request is made, so the view keeps whatever it showed
        // and no placeholder appears.
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        // onlyScaleDown leaves images within 3800 by 2600 at their own size, so a 1920 by 1080
        // photo is not resized.
        Picasso.get().load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .placeholder(placeholder)
                .resize(3800, 2600)
                .onlyScaleDown()
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadImageWithRadius(Context context, int placeholderResourceId, int errorResourceId,
                                    String uri, ImageView imageView, int radius) {
        // There is no empty check here; the request matches the five-argument loadImage.
        Picasso.get().load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .placeholder(placeholderResourceId)
                .error(errorResourceId)
                .centerCrop()
                .fit()
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId,
                          String uri, ImageView imageView) {
        Picasso.get().load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .placeholder(placeholderResourceId)
                .error(errorResourceId)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    @Override
    public void loadImageFitCenter(Context context, String mediaId, int placeholderResourceId,
                                   int errorResourceId, String file, ImageView imageView) {
        if (StringUtil.isEmpty(file)) {
            return;
        }
        // Same bounds as the Drawable overload, with resource ids for the placeholder and error
        // image.
        Picasso.get().load(isFromHttp(file)? Uri.parse(file): Uri.fromFile(new File(file)))
                .placeholder(placeholderResourceId)
                .resize(3800, 2600)
                .onlyScaleDown()
                .error(errorResourceId)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, final int width, final int height, final int placeholderResourceId,
                          final int errorResourceId, final ImageView imageView, final String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        // No error image is set in this overload, so a failed load leaves the placeholder showing.
        Picasso.get().load(isFromHttp(filePath)? Uri.parse(filePath): Uri.fromFile(new File(filePath)))
                .placeholder(placeholderResourceId)
                .resize(width, height)
                .onlyScaleDown()
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImageFitCenter(Context context, String mediaId,
                                   int placeholderResourceId, final int errorResourceId, File file, ImageView imageView) {
        // A null File is skipped; a non-null one goes straight to Picasso without the http check.
        if (file!=null) {
            Picasso.get().load(file)
                    .placeholder(placeholderResourceId)
                    .resize(3800, 2600)
                    .onlyScaleDown()
                    .error(errorResourceId)
                    .into(imageView);
        }

    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, float radius) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        Picasso.get().load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .placeholder(placeholderResourceId)
                .error(errorResourceId)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    @Override
    public void loadImageFitCenter(Context context, String mediaId, int placeholderResourceId, int errorResourceId, String file, ImageView imageView, float radius) {
        if (StringUtil.isEmpty(file)) {
            return;
        }
        Picasso.get().load(isFromHttp(file)? Uri.parse(file): Uri.fromFile(new File(file)))
                .placeholder(placeholderResourceId)
                .resize(3800, 2600)
                .onlyScaleDown()
                .error(errorResourceId)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, CacheStrategy cacheStrategy) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        Picasso.get().load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .placeholder(placeholderResourceId)
                .error(errorResourceId)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context,
                          int width, int height,
                          int placeholderResourceId, int errorResourceId,
                          ImageView imageView, String uri, CacheStrategy cacheStrategy) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        // centerInside scales the image to fit inside width by height and keeps its aspect ratio.
        // A 2000 by 1000 image in 500 by 500 becomes 500 by 250, while onlyScaleDown keeps a 400
        // by 300 image at its own size.
        Picasso.get().load(isFromHttp(uri) ? Uri.parse(uri) : Uri.fromFile(new File(uri)))
                .placeholder(placeholderResourceId)
                .error(errorResourceId)
                .resize(width, height)
                .onlyScaleDown()
                .centerInside().into(imageView);
    }

    @Override
    public void loadImage(Context context, int placeholderResourceId, int errorResourceId, ImageView imageView, String uri, float radius, CacheStrategy cacheStrategy) {
        if (StringUtil.isEmpty(uri)) {
            return;
        }
        Picasso.get().load(isFromHttp(uri)? Uri.parse(uri): Uri.fromFile(new File(uri)))
                .centerCrop().fit().placeholder(placeholderResourceId).error(errorResourceId).into(imageView);
    }

    @Override
    public void loadGifFromRes(Context context, int resid, ImageView imageView) {
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        // Cancels requests for this view on the shared Picasso.get() instance and, once built, on
        // the video instance.
        Picasso.get().cancelRequest(imageView);
        if (picasso != null) {
            picasso.cancelRequest(imageView);
        }
    }
}
