/*
 * An image view that loads a URI through Fresco with a decode size taken from the view's measured
 * size, or from a fraction of the screen width while the view has no size yet. setImagePath builds
 * a resized request with animation autoplay turned off. loadStaticThumbnail also forces a static,
 * preview-frame decode, so animated sources show a single frame. Both methods replace the current
 * controller and pass the old one in for reuse.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.jetbrains.annotations.NotNull;

public class AlbumImageView extends CMRoundImageView {
    public AlbumImageView(Context context) {
        super(context);
    }

    public AlbumImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置 图片网页地址
     */
    public void loadStaticThumbnail(String uri) {
        // The default fraction is 4: on a 1080-pixel-wide screen, an unmeasured view decodes at
        // 270 by 270.
        loadStaticThumbnail(uri, 4);
    }

    /**
     * 设置图片加载路径
     *
     * @param path
     * @param resizePercent 视图未测量时按屏幕宽度的 1/resizePercent 作为解码尺寸
     */
    public void setImagePath(final String path, int resizePercent) {
        try {
            int targetWidth = getWidth();
            int targetHeight = getHeight();
            // Each side falls back separately, so a view measured 600 wide but 0 high requests 600
            // by defaultSize. A resizePercent of zero throws ArithmeticException here, which the
            // catch below only prints, and the old controller stays in place.
            int defaultSize = ScreenUtil.getInstance().getScreenWidth() / resizePercent;
            int newWidth = targetWidth > 0 ? targetWidth : defaultSize;
            int newHeight = targetHeight > 0 ? targetHeight : defaultSize;
            ImageRequest resizeImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(newWidth, newHeight))
                .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(resizeImageRequest)
                .setAutoPlayAnimations(false)
                .build();
            setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds nothing to the parent behavior; loading still goes through CMImageView.setImageUrl.
     */
    @Override
    public void setImageUrl(@NotNull String url) {
        super.setImageUrl(url);
    }

    /**
     * 以静态图方式加载缩略图
     *
     * @param uri        图片网页地址
     * @param resizeUint 视图未测量时按屏幕宽度的 1/resizeUint 作为解码尺寸
     */
    public void loadStaticThumbnail(String uri, int resizeUint) {
        try {
            int targetWidth = getWidth();
            int targetHeight = getHeight();
            int defaultSize = ScreenUtil.getInstance().getScreenWidth() / resizeUint;
            int newWidth = targetWidth > 0 ? targetWidth : defaultSize;
            int newHeight = targetHeight > 0 ? targetHeight : defaultSize;
            // Forcing a static image and decoding the preview frame make an animated source render
            // as one still thumbnail.
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .setDecodePreviewFrame(true)
                .build();
            ImageRequest resizeImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(newWidth, newHeight))
                .setImageDecodeOptions(decodeOptions)
                .build();
            // Unlike setImagePath, this builder does not set autoplay.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(resizeImageRequest)
                .setOldController(getController())
                .build();
            setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
