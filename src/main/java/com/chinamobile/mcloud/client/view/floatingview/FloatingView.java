package com.chinamobile.mcloud.client.view.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.client.view.floatingview.utils.EnContext;

import java.lang.ref.WeakReference;

/**
 * 批量任务浮标的管理者（单例）：add 建出浮标，之后浮标跟着前台 Activity 挂到其内容区上，
 * remove 去掉浮标；update 刷新浮标上的任务进度
 */
public class FloatingView implements IFloatingView {

    private static volatile FloatingView sInstance;

    private FloatingMagnetView mEnFloatingView;

    private WeakReference<FrameLayout> mContainer;

    @LayoutRes
    private int mLayoutId;

    @DrawableRes
    private int mIconRes;

    private ViewGroup.LayoutParams mLayoutParams;

    private MagnetViewListener mMagnetViewListener;

    private boolean mLifecycleRegistered;

    private WeakReference<FloatingMagnetView> mIconHost;

    private final Application.ActivityLifecycleCallbacks mLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (mEnFloatingView != null) {
                attach(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            detach(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private FloatingView() {
    }

    public static FloatingView get() {
        if (sInstance == null) {
            synchronized (FloatingView.class) {
                if (sInstance == null) {
                    sInstance = new FloatingView();
                }
            }
        }
        return sInstance;
    }

    /**
     * 刷新浮标进度：有未完成的任务时显示任务数；全部结束后有成功的显示完成，没有成功的显示失败
     */
    public FloatingView update(boolean showSuccess, int unfinishNum, int successNum) {
        if (mEnFloatingView == null) {
            add();
        }
        if (mEnFloatingView instanceof EnFloatingView) {
            boolean failed = unfinishNum == 0 && !showSuccess;
            ((EnFloatingView) mEnFloatingView).update(false, failed, unfinishNum, failed ? 1 : 0);
        }
        return this;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        mIconRes = resId;
        return this;
    }

    @Override
    public FloatingView customView(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingView customView(EnFloatingView view) {
        mEnFloatingView = view;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView add() {
        synchronized (this) {
            if (mEnFloatingView == null) {
                EnFloatingView view = mLayoutId != 0 ? new EnFloatingView(EnContext.get(), mLayoutId)
                        : new EnFloatingView(EnContext.get());
                mEnFloatingView = view;
            }
            if (mIconRes != 0 && (mIconHost == null || mIconHost.get() != mEnFloatingView)) {
                ImageView icon = new ImageView(mEnFloatingView.getContext());
                icon.setImageResource(mIconRes);
                mEnFloatingView.addView(icon, 0);
                mIconHost = new WeakReference<>(mEnFloatingView);
            }
            mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultParams());
            mEnFloatingView.setMagnetViewListener(mMagnetViewListener);
            if (!mLifecycleRegistered) {
                EnContext.get().registerActivityLifecycleCallbacks(mLifecycle);
                mLifecycleRegistered = true;
            }
            FrameLayout container = getContainer();
            if (container != null) {
                addViewToWindow(container);
            }
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        final FloatingMagnetView view = mEnFloatingView;
        mEnFloatingView = null;
        if (view != null) {
            if (view instanceof EnFloatingView) {
                ((EnFloatingView) view).cancelTimer();
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.onRemove();
                }
            });
        }
        if (mLifecycleRegistered) {
            EnContext.get().unregisterActivityLifecycleCallbacks(mLifecycle);
            mLifecycleRegistered = false;
        }
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        FrameLayout root = null;
        if (activity != null) {
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                root = (FrameLayout) content;
            }
        }
        return attach(root);
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null || mEnFloatingView == null) {
            mContainer = new WeakReference<>(container);
            return this;
        }
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        FrameLayout old = getContainer();
        if (old != null && mEnFloatingView.getParent() == old) {
            old.removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        addViewToWindow(container);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        if (activity == null) {
            return this;
        }
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return detach(content instanceof FrameLayout ? (FrameLayout) content : null);
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)
                && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private void addViewToWindow(FrameLayout container) {
        if (mEnFloatingView == null) {
            return;
        }
        if (mEnFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        container.addView(mEnFloatingView);
    }

    private FrameLayout.LayoutParams defaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.setMargins(FloatingMagnetView.MARGIN_EDGE, 0, 0, 300);
        return params;
    }
}
