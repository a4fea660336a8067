/*
 * Adapts the ImageEngine interface to Glide 4. Each overload turns its parameters into a
 * RequestOptions set and loads into the given ImageView. The options cover placeholder, error
 * image, crop mode, decode size and disk cache strategy. Every string source goes through
 * getRequestBuilder, which routes a string starting with "http" through DynamicGlideUrl and loads
 * any other string directly. Three overloads map the library-neutral CacheStrategy onto a
 * DiskCacheStrategy in the same four-way way. The class keeps no state, and every call builds a
 * fresh request from Glide.with(context).
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.fakit.common.engine.CacheStrategy;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.mcloud.client.component.imageloader.glide.DynamicGlideUrl;
import com.chinamobile.mcloud.common.tools.glide.GlideRoundTransform;

import java.io.File;

public class Glide4Engine implements ImageEngine
{
    /**
     * Chooses the load model from the string. A non-empty string starting with "http" is wrapped
     * in DynamicGlideUrl; this also covers "https". Empty strings and local paths are passed to
     * Glide as plain strings, so a path beginning with "/storage" takes the second branch.
     */
    private RequestBuilder<Drawable> getRequestBuilder(Context context, String imageUrl)
    {
        if(!TextUtils.isEmpty(imageUrl) && (imageUrl == null || imageUrl.startsWith("http")))
        {
            return Glide.with(context).load(new DynamicGlideUrl(imageUrl));
        }
        else
        {
            return Glide.with(context).load(imageUrl);
        }
    }

    @Override
    public void clear(Context context, ImageView imageView)
    {
        // Cancels any pending load for the view and releases what Glide put into it, so a reused
        // view does not later receive an old image.
        Glide.with(context).clear(imageView);
    }

    @Override
    public void loadGifFromRes(Context context, int resId, ImageView imageView)
    {
        // Decodes the drawable resource as an animated GIF. RESOURCE caches the decoded result on
        // disk rather than the source bytes.
        Glide.with(context)
        .asGif()
        .load(resId)
        .apply(new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop())
        .into(imageView);
    }

    @Override
    public void loadImage(Context context, String imageUrl, ImageView iconIv) 
    {
        // dontAnimate skips the cross-fade and centerCrop fills the view. DATA stores the
        // unmodified source on disk, so another size can later be decoded from it without loading
        // the source again.
        getRequestBuilder(context, imageUrl).apply(new RequestOptions()
            .dontAnimate()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            ).into(iconIv);
    }

	@Override
	public void loadImageFitCenter(Context context, Drawable holderImgResId, Drawable errorImgResId, String imageUrl, ImageView iconIv)
	{

		// This overload takes Drawable objects rather than resource ids for the placeholder and
		// error images. It sets no crop or disk cache strategy, so Glide's defaults apply to both.
		getRequestBuilder(context, imageUrl).apply(new RequestOptions()
				.placeholder(holderImgResId)
				.error(errorImgResId)
				.dontAnimate()
		).into(iconIv);
	}
    
	@Override
	 public void loadImageWithRadius(Context context, int holderImgResId, int errorImgResId, String imageUrl, ImageView iconIv, int radius)
	 {
		 // Same options as the placeholder/error loadImage overload, plus a GlideRoundTransform
		 // built from radius.
		 getRequestBuilder(context, imageUrl).apply(new RequestOptions()
			.placeholder(holderImgResId)
			.error(errorImgResId)
			.dontAnimate()
			.centerCrop()
			.transform(new GlideRoundTransform(radius))
			.diskCacheStrategy(DiskCacheStrategy.DATA)).into(iconIv);
	 }
    
    @Override
    public void loadVideoThumbnailImage(Context context, int holderImgResId, int errorImgResId, ImageView iconIv, String videoPath, float sizeMultiplier)
    {
        // Video thumbnails use the same request path as images. sizeMultiplier is passed through
        // to scale the decode size relative to the view.
        loadImage(context, holderImgResId, errorImgResId, iconIv, videoPath, sizeMultiplier);
    }
    
    @Override
    public void loadVideoThumbnailImage(Context context, int width, int height, int holderImgResId, int errorImgResId, ImageView iconIv, String videoPath)
    {
        // Delegates to the width/height loadImage overload, which picks DATA caching for http
        // sources and RESOURCE for local video paths.
        loadImage(context, width, height, holderImgResId, errorImgResId, iconIv, videoPath);
    }
    
    @Override
    public void loadImage(Context context, int holderImgResId, int errorImgResId, String imageUrl, ImageView iconIv)
    {
        // The common option set: placeholder while loading, error image on failure, no cross-fade,
        // centre crop and source-data disk caching.
        getRequestBuilder(context, imageUrl).apply(new RequestOptions()
            .placeholder(holderImgResId)
            .error(errorImgResId)
            .dontAnimate()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            ).into(iconIv);
    }

    @Override
    public void loadImageFitCenter(Context context, String imageUrl, int holderImgResId, int errorImgResId, String filePath, ImageView iconIv) 
    {
        // The request source is filePath. With no crop option set, the view's own scale type
        // decides how the image fits.
        getRequestBuilder(context, filePath).apply(new RequestOptions()
            .placeholder(holderImgResId)
            .error(errorImgResId)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.DATA)

            )
            .into(iconIv);
    }

    @Override
    public void loadImageFitCenter(Context context,String imgUrl, int holderImgResId, int errorImgResId, File imagePath, ImageView iconIv) 
    {
        // The File is handed to Glide directly instead of through getRequestBuilder. fitCenter
        // scales the whole image to fit inside the view without cropping.
        Glide.with(context).load(imagePath).apply(new RequestOptions()
            .placeholder(holderImgResId)
            .error(errorImgResId)
            .dontAnimate()
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.DATA))
        .into(iconIv);
    }

    @Override
    public void loadImage(Context context, int width, int height, int holderImgResId, int errorImgResId, ImageView iconIv, String filePath) 
    {
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.RESOURCE;
        // Remote sources cache the original bytes (DATA), so a request at another size can decode
        // from disk without downloading again. Local paths cache the decoded, resized result
        // (RESOURCE) because the source is already on disk. A path starting with "https" matches
        // startsWith("http") and gets DATA.
        if (!TextUtils.isEmpty(filePath) && (filePath.startsWith("http") || filePath.startsWith("https"))) {
            cacheStrategy = DiskCacheStrategy.DATA;
        } else {
            cacheStrategy = DiskCacheStrategy.RESOURCE;
        }
        // override makes Glide decode to width by height pixels before centerCrop is applied.
        getRequestBuilder(context, filePath).apply(new RequestOptions()
            .placeholder(holderImgResId)
            .override(width, height)
            .centerCrop()
            .diskCacheStrategy(cacheStrategy))
            .into(iconIv);
    }

    @Override
    public void loadImageFitCenter(Context context, String imgUrl, int holderImgResId, int errorImgResId, String filePath, ImageView iconIv, float angle)
    {
        // Starting from RequestOptions.bitmapTransform makes the RotateTransformation built from
        // angle the bitmap transform, with no crop added.
        getRequestBuilder(context, filePath).apply(RequestOptions
        .bitmapTransform(new RotateTransformation(angle))
        .placeholder(holderImgResId)
        .error(errorImgResId)             
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.DATA))
        .into(iconIv);
    }

    @Override
    public void loadImage(Context context, int holderImgResId, int errorImgResId, ImageView iconIv, String filePath, float sizeMultiplier)
    {
        // sizeMultiplier scales the decode target relative to the view size; for example, 0.5 on a
        // 200-pixel view decodes about 100 pixels. No disk strategy is set, so Glide's default
        // applies.
        getRequestBuilder(context, filePath)
        .apply(new RequestOptions()
            .placeholder(holderImgResId)
            .error(errorImgResId)
            .centerCrop()
            .sizeMultiplier(sizeMultiplier))
        .into(iconIv);
    }

    @Override
    public void loadImage(Context context, int holderImgResId, int errorImgResId, ImageView imageView,
            String imageUrl, CacheStrategy cacheStrategy) {
        // Maps the interface's CacheStrategy onto Glide's. ALL maps to ALL and NONE to NONE.
        // RESULT maps to RESOURCE (decoded output) and SOURCE to DATA (original bytes). Null or
        // any other value keeps AUTOMATIC.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        if (cacheStrategy == CacheStrategy.ALL) {
            diskCacheStrategy = DiskCacheStrategy.ALL;
        } else if (cacheStrategy == CacheStrategy.NONE) {
            diskCacheStrategy = DiskCacheStrategy.NONE;
        } else if (cacheStrategy == CacheStrategy.RESULT) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        } else if (cacheStrategy == CacheStrategy.SOURCE) {
            diskCacheStrategy = DiskCacheStrategy.DATA;
        }
        getRequestBuilder(context, imageUrl)
                .apply(new RequestOptions()
                        .placeholder(holderImgResId)
                        .error(errorImgResId)
                        .centerCrop()
                        .diskCacheStrategy(diskCacheStrategy))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int width, int height, int holderImgResId, int errorImgResId,
            ImageView imageView, String imageUrl, CacheStrategy cacheStrategy) {
        // Same mapping as the previous overload. Here override fixes the decoded size and no crop
        // is applied.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        if (cacheStrategy == CacheStrategy.ALL) {
            diskCacheStrategy = DiskCacheStrategy.ALL;
        } else if (cacheStrategy == CacheStrategy.NONE) {
            diskCacheStrategy = DiskCacheStrategy.NONE;
        } else if (cacheStrategy == CacheStrategy.RESULT) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        } else if (cacheStrategy == CacheStrategy.SOURCE) {
            diskCacheStrategy = DiskCacheStrategy.DATA;
        }
        getRequestBuilder(context, imageUrl)
                .apply(new RequestOptions()
                        .placeholder(holderImgResId)
                        .error(errorImgResId)
                        .override(width, height)
                        .diskCacheStrategy(diskCacheStrategy))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int holderImgResId, int errorImgResId, ImageView imageView,
            String imageUrl, float sizeMultiplier, CacheStrategy cacheStrategy) {
        // Same mapping again. This overload configures only a placeholder and sets no error image.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        if (cacheStrategy == CacheStrategy.ALL) {
            diskCacheStrategy = DiskCacheStrategy.ALL;
        } else if (cacheStrategy == CacheStrategy.NONE) {
            diskCacheStrategy = DiskCacheStrategy.NONE;
        } else if (cacheStrategy == CacheStrategy.RESULT) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        } else if (cacheStrategy == CacheStrategy.SOURCE) {
            diskCacheStrategy = DiskCacheStrategy.DATA;
        }
        getRequestBuilder(context, imageUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(diskCacheStrategy)
                        .centerCrop()
                        .placeholder(holderImgResId)
                        .sizeMultiplier(sizeMultiplier))
                .into(imageView);
    }
}
