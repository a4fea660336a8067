/*
 * Shows an animated GIF above a line of text, both inflated from one layout into this frame.
 * Callers chain desc and gif calls, and each returns the same view. Both gif overloads load
 * through Glide into the inflated image view, but skip the request when the hosting Activity is
 * already destroyed.
 */
package com.chinamobile.mcloud.common.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.R;

public class GIFLoadingView extends FrameLayout {

    private ImageView ivIcon;
    private TextView tvDesc;

    public GIFLoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GIFLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GIFLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly under this frame, so
        // the returned view is this layout and the lookups below search its children.
        View loadingView = LayoutInflater.from(context).inflate(R.layout.gif_loading_layout, this);
        ivIcon = loadingView.findViewById(R.id.iv_dsl_icon);
        tvDesc = loadingView.findViewById(R.id.tv_dsl_desc);
    }

    public GIFLoadingView desc(CharSequence desc) {
        tvDesc.setText(desc);
        return this;
    }

    public GIFLoadingView gif(@DrawableRes int id) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // isDestroyed exists only from API 17, so on older devices the check is skipped and
            // the load goes ahead; on newer ones, starting a Glide request for a destroyed
            // Activity fails, so the call returns without loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return this;
            }
        }
        Glide.with(getContext()).asGif().load(id).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(ivIcon);
        return this;
    }

    public GIFLoadingView gif(String url) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return this;
            }
        }
        // Unlike the resource overload, remote GIFs load without transformations or the crossfade
        // animation; DATA caches the original downloaded bytes on disk.
        Glide.with(getContext()).asGif().load(url).apply(new RequestOptions().dontTransform().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA)).into(ivIcon);
        return this;
    }
}
