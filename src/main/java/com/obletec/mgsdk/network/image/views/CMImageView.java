/*
 * A Fresco drawee view that turns a URL string into a progressive image request, optionally
 * blurred. It sets a controller whose listener logs each load event and sizes the view to fit the
 * final image. setImageUrl is the main entry: it maps the view's ImageView scale type onto the
 * hierarchy, then builds the controller through one builder that each view creates once and
 * reuses. The blur radius, placeholder, failure image and overlay color are set beforehand and
 * take effect on the hierarchy or on the next request. setImageResource goes through the same URL
 * path using a resource URI.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.jetbrains.annotations.NotNull;

public class CMImageView extends SimpleDraweeView {

    /**
     * There is one builder per view. Each load sets a new request, old controller and listener on
     * it before build, so values from an earlier load are overwritten rather than kept.
     */
    private PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder;

    public CMImageView(Context context) {
        super(context);
        pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    public CMImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    public CMImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    /**
     * Blur is added only when mBlurRadius is above zero, so both the default of -1 and zero leave
     * the image unblurred. The box blur makes 6 passes at the given radius.
     */
    public ImageRequestBuilder generatorImageRequestBuilder(@NotNull String uriString) {
        ImageRequestBuilder resultBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                .setProgressiveRenderingEnabled(true);
        if (mBlurRadius > 0) {
            resultBuilder.setPostprocessor(new IterativeBoxBlurPostProcessor(6, mBlurRadius));
        }
        return resultBuilder;
    }

    public PipelineDraweeControllerBuilder generatorPipelineDraweeControllerBuilder(@NotNull String uriString) {
        return pipelineDraweeControllerBuilder
                .setImageRequest(generatorImageRequestBuilder(uriString).build())
                .setOldController(getController())
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        NLog.d("zkq", "onSubmit >> id" + id);
                    }

                    @Override
                    public void onFinalImageSet(String id, @NotNull ImageInfo imageInfo, @NotNull Animatable anim) {
                        NLog.d("zkq", "onFinalImageSet >> id" + id);
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams != null) {
                            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                setMinimumWidth(imageInfo.getWidth());
                                setMinimumHeight(imageInfo.getHeight());
                            }
                            setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @NotNull ImageInfo imageInfo) {
                        NLog.d("zkq", "onIntermediateImageSet >> id" + id);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        NLog.d("zkq", "onFailure >> id" + id + ",exception = " + throwable.getMessage());
                    }

                    @Override
                    public void onRelease(String id) {
                        NLog.d("zkq", "onRelease >> id" + id);
                    }
                })
                .setAutoPlayAnimations(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDefaultImage(@DrawableRes @NotNull int placeholderResId) {
        getHierarchy().setPlaceholderImage(placeholderResId);
    }

    public void setDefaultImage(@NotNull Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setFailureImage(@DrawableRes @NotNull int failureResId) {
        getHierarchy().setFailureImage(failureResId);
    }

    public void setFailureImage(@NotNull Drawable drawable) {
        getHierarchy().setFailureImage(drawable);
    }

    /**
     * A blank URL leaves the current controller untouched; the exception is created only to print
     * a stack trace.
     */
    public void setImageUrl(@NotNull String url) {
        if (StringUtil.isNotBlank(url)) {
            setUpActualImageScaleType();
            setController(generatorPipelineDraweeControllerBuilder(url).build());
        } else {
            try {
                throw new Exception("setImageUrl error url : " + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 这里设置是 模糊半径  模糊半径 越大 模糊程度作用越大
     */
    private int mBlurRadius = -1;

    /**
     * Only requests built after this call use the new radius; an image already shown is not
     * blurred again.
     */
    public void setBlurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
    }

    /**
     * Starts from the hierarchy's current rounding params when there are any, so existing corner
     * or border settings are kept alongside the overlay color.
     */
    public void setOverlayColor(int color) {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setOverlayColor(color);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Runs before each URL load. MATRIX has no case, so that scale type passes null to the
     * hierarchy.
     */
    public void setUpActualImageScaleType() {
        ImageView.ScaleType viewScaleType = getScaleType();
        if (viewScaleType != null) {
            ScalingUtils.ScaleType fescoScaleType = null;
            switch (viewScaleType) {
                case CENTER:
                    fescoScaleType = ScalingUtils.ScaleType.CENTER;
                    break;
                case CENTER_CROP:
                    fescoScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                    break;
                case CENTER_INSIDE:
                    fescoScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                    break;
                case FIT_CENTER:
                    fescoScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                    break;
                case FIT_END:
                    fescoScaleType = ScalingUtils.ScaleType.FIT_END;
                    break;
                case FIT_START:
                    fescoScaleType = ScalingUtils.ScaleType.FIT_START;
                    break;
                case FIT_XY:
                    fescoScaleType = ScalingUtils.ScaleType.FIT_XY;
                    break;
            }
            getHierarchy().setActualImageScaleType(fescoScaleType);
        }
    }

    @Override
    public void setImageResource(int resId) {
        setImageUrl("res://drawable/" + resId);
    }
}
