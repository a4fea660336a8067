/*
 * Holds the request settings that every image loader shares: the source URL, the target ImageView,
 * and the placeholder and error resource ids. The loader strategies read them through plain
 * getters and setters when they build a load.
 */
package com.chinamobile.mcloud.client.component.imageloader.base;

import android.widget.ImageView;

/**
 * 图片加载基础配置类
 * 所有图片加载框架配置的父类
 */
public class BaseImageLoaderConfig
{
    private String url;

    private ImageView imageView;

    /**
     * The Glide strategy treats a resource id of 0 as no image, both for this field and for
     * errorResId.
     */
    private int placeHolderResId;

    private int errorResId;

    public int getErrorResId() {
        return errorResId;
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public int getPlaceHolderResId()
    {
        return placeHolderResId;
    }

    public String getUrl()
    {
        return url;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public void setImageView(ImageView imageView)
    {
        this.imageView = imageView;
    }

    public void setPlaceHolderResId(int placeHolderResId)
    {
        this.placeHolderResId = placeHolderResId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }


}
