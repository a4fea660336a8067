/*
 * Loads a video frame into a view through a fluent builder: with captures a context, load and
 * placeholder set the source and fallback, and into or listener starts the load through the shared
 * FrameCacheManager. into tags the view with its url, and each callback rechecks that tag, so a
 * view since rebound or cleared ignores late results. The context and view are held weakly.
 */
package com.chinamobile.mcloud.client.module.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.cache.base.FrameCacheManager;
import com.chinamobile.mcloud.client.module.cache.listener.CacheListener;
import com.chinamobile.mcloud.client.module.cache.listener.FrameView;
import com.chinamobile.mcloud.client.utils.GlidUtils;

import java.lang.ref.WeakReference;

public class FrameCache {

    /**
     * Result of a frame load: a drawable, an optional thumbnail url that an ImageView shows
     * instead, and a duration handed to a FrameView.
     */
    public static class FrameBean {
        public Drawable drawable = null;
        public String thumb = null;
        public Long duration;
    }

    private String url = null;
    private WeakReference<Context> context = null;
    private Drawable placeholder = null;
    private WeakReference<View> viewTarget = null;

    @UiThread
    public static FrameCache with(Context context) {
        FrameCache mCache = new FrameCache();
        // An Activity is kept so isFinish can test isFinishing; any other context becomes the
        // application context.
        mCache.context = new WeakReference<>(context instanceof Activity ? context : context.getApplicationContext());
        return mCache;
    }

    public FrameCache load(String url) {
        this.url = url;
        return this;
    }

    public FrameCache placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * Tags the view with the url and starts the load; a view already tagged with the same url is
     * skipped, so repeated binds do not reload.
     */
    @UiThread
    public void into(final View target) {
        if (target == null) {
            return;
        }
        viewTarget = new WeakReference<>(target);
        // With no url nothing loads: a FrameView shows the placeholder with zero duration, other
        // views stay unchanged.
        if (TextUtils.isEmpty(url)) {
            if (target instanceof FrameView) {
                ((FrameView) target).setFrame(placeholder, 0L);
            }
        } else {
            // skip if the view is already bound to this url
            Object bind_url = target.getTag(R.id.lib_cache_tag_frame);
            if (bind_url != null && bind_url instanceof String && TextUtils.equals((String) bind_url, url)) {
                return;
            }
            // Written before loading so callbacks can tell whether the view still wants this url.
            target.setTag(R.id.lib_cache_tag_frame, url);
            FrameCacheManager.getInstance(context.get().getApplicationContext()).load(context.get().getApplicationContext(), url, new CacheListener<FrameBean>() {
                @Override
                public void onError() {
                    // Each callback drops its result when the context is gone or finishing, the
                    // view was collected, or the view's tag no longer equals this url.
                    if (isFinish() || getTarget() == null) {
                        return;
                    }
                    Object bind_url = getTarget().getTag(R.id.lib_cache_tag_frame);
                    if (bind_url == null || !(bind_url instanceof String) || !TextUtils.equals((String) bind_url, url)) {
                        return;
                    }
                    if (getTarget() instanceof FrameView) {
                        ((FrameView) getTarget()).setFrame(placeholder, 0L);
                    } else if (getTarget() instanceof ImageView) {
                        ((ImageView) getTarget()).setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onLoading() {
                    if (isFinish() || getTarget() == null) {
                        return;
                    }
                    Object bind_url = getTarget().getTag(R.id.lib_cache_tag_frame);
                    if (bind_url == null || !(bind_url instanceof String) || !TextUtils.equals((String) bind_url, url)) {
                        return;
                    }
                    if (getTarget() instanceof FrameView) {
                        ((FrameView) getTarget()).setFrame(placeholder, 0L);
                    } else if (getTarget() instanceof ImageView) {
                        ((ImageView) getTarget()).setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onSuccess(FrameBean bean) {
                    if (isFinish() || getTarget() == null) {
                        return;
                    }
                    Object bind_url = getTarget().getTag(R.id.lib_cache_tag_frame);
                    if (bind_url == null || !(bind_url instanceof String) || !TextUtils.equals((String) bind_url, url)) {
                        return;
                    }
                    if (getTarget() instanceof FrameView) {
                        ((FrameView) getTarget()).setFrame(bean.drawable, bean.duration);
                    } else if (getTarget() instanceof ImageView) {
                        // The tag is cleared before the Glide load, so later callbacks for this
                        // url are dropped and a later into with the same url reloads.
                        if (!TextUtils.isEmpty(bean.thumb)) {
                            FrameCache.clear(getTarget());
                            GlidUtils.loadCropImages(context.get(), bean.thumb, (ImageView) getTarget());
                        } else {
                            ((ImageView) getTarget()).setImageDrawable(bean.drawable);
                        }
                    }
                }
            });
        }
    }

    /**
     * An empty tag matches no pending load's url, since loads start only for non-empty urls.
     */
    @UiThread
    public static void clear(View view) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.lib_cache_tag_frame, "");
    }

    /**
     * Reports to a listener instead of a view; with no url it gets onError at once, while a
     * finished context triggers nothing.
     */
    public void listener(CacheListener<FrameBean> listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError();
            }
        } else {
            if (isFinish()) {
                return;
            }
            FrameCacheManager.getInstance(context.get().getApplicationContext()).load(context.get(), url, listener);
        }
    }

    public static void release(Context context) {
        if (context == null) {
            return;
        }
        FrameCacheManager.getInstance(context.getApplicationContext()).release();
    }

    private View getTarget() {
        return viewTarget != null ? viewTarget.get() : null;
    }

    private boolean isFinish() {
        // True when no context was set, it was collected, or it is a finishing Activity.
        return context == null || context.get() == null || (context.get() instanceof Activity) && ((Activity) context.get()).isFinishing();
    }
}
