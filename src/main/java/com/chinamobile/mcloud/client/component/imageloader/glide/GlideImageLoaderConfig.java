package com.chinamobile.mcloud.client.component.imageloader.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chinamobile.mcloud.client.component.imageloader.base.BaseImageLoaderConfig;

import java.io.File;

/**
 * Glide图片加载配置, 由 {@link Builder} 创建
 */
public class GlideImageLoaderConfig extends BaseImageLoaderConfig {

    private File file;

    private Uri uri;

    private int width;

    private int height;

    private int cacheStrategy;

    private Drawable placeHolderDrawable;

    private Drawable errorDrawable;

    private BitmapTransformation bitmapTransformation;

    private GlideImageLoaderConfig(Builder builder) {
        setUrl(builder.url);
        setImageView(builder.imageView);
        setPlaceHolderResId(builder.placeHolderResId);
        this.file = builder.file;
        this.uri = builder.uri;
        this.width = builder.width;
        this.height = builder.height;
        this.cacheStrategy = builder.cacheStrategy;
        this.placeHolderDrawable = toDrawable(builder.placeHolderBitmap);
        this.errorDrawable = toDrawable(builder.errorBitmap);
        this.bitmapTransformation = builder.bitmapTransformation;
    }

    private static Drawable toDrawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public BitmapTransformation getBitmapTransformation() {
        return bitmapTransformation;
    }

    public static class Builder {
        private String url;
        private ImageView imageView;
        private File file;
        private Uri uri;
        private int width;
        private int height;
        private int cacheStrategy;
        private int placeHolderResId;
        private Bitmap placeHolderBitmap;
        private Bitmap errorBitmap;
        private BitmapTransformation bitmapTransformation;

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder Uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder overSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder cacheStrategy(int cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public Builder placeHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder placeHolderDrawable(Bitmap placeHolderBitmap) {
            this.placeHolderBitmap = placeHolderBitmap;
            return this;
        }

        public Builder errorDrawable(Bitmap errorBitmap) {
            this.errorBitmap = errorBitmap;
            return this;
        }

        /**
         * 图片变换, 后设置的替换先设置的
         */
        public Builder bitmapTransformation(BitmapTransformation bitmapTransformation) {
            this.bitmapTransformation = bitmapTransformation;
            return this;
        }

        public GlideImageLoaderConfig build() {
            return new GlideImageLoaderConfig(this);
        }
    }
}
