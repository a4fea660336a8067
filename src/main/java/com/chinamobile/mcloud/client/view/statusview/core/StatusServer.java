package com.chinamobile.mcloud.client.view.statusview.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个已注册 View 的状态切换：目标 View 被包进一个 FrameLayout，各状态视图叠在其上
 */
public class StatusServer {

    private final FrameLayout mLoadLayout;

    private final View mSuccessView;

    private final Context mContext;

    private final Callback.OnReloadListener mListener;

    private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<Class<? extends Callback>, Callback>();

    StatusServer(View target, List<Callback> prototypes, Callback.OnReloadListener listener) {
        mContext = target.getContext();
        mSuccessView = target;
        mListener = listener;
        for (Callback prototype : prototypes) {
            mCallbacks.put(prototype.getClass(), newInstance(prototype.getClass()));
        }
        mLoadLayout = new FrameLayout(mContext);
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(mLoadLayout, index, params);
        }
        mLoadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Callback newInstance(Class<? extends Callback> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Callback needs a public no-arg constructor: " + clazz, e);
        }
    }

    private Callback callback(Class<? extends Callback> clazz) {
        Callback callback = mCallbacks.get(clazz);
        if (callback == null) {
            throw new IllegalArgumentException("Callback not registered: " + clazz);
        }
        return callback;
    }

    private View callbackView(Callback callback) {
        View view = callback.getRootView(mContext, mLoadLayout, mListener);
        if (view.getParent() == null) {
            view.setVisibility(View.GONE);
            mLoadLayout.addView(view);
        }
        return view;
    }

    /**
     * 显示某个状态，隐藏其他状态（在主线程上：调用方常在网络回调线程里切换状态）
     */
    public void showCallback(final Class<? extends Callback> clazz) {
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                show(clazz);
            }
        });
    }

    private void show(Class<? extends Callback> clazz) {
        Callback shown = callback(clazz);
        View shownView = callbackView(shown);
        for (Callback callback : mCallbacks.values()) {
            if (callback != shown) {
                View view = callback.getRootView(mContext, mLoadLayout, mListener);
                view.setVisibility(View.GONE);
            }
        }
        shownView.setVisibility(View.VISIBLE);
        mSuccessView.setVisibility(shown.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 隐藏所有状态，显示原内容（在主线程上）
     */
    public void showSuccess() {
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        });
    }

    private void showContent() {
        for (Callback callback : mCallbacks.values()) {
            View view = callback.getRootView(mContext, mLoadLayout, mListener);
            view.setVisibility(View.GONE);
        }
        mSuccessView.setVisibility(View.VISIBLE);
    }

    /**
     * 立即取得某状态的视图交给 transport 设置
     */
    public StatusServer setCallBack(Class<? extends Callback> clazz, Transport transport) {
        View view = callbackView(callback(clazz));
        if (transport != null) {
            transport.order(mContext, view);
        }
        return this;
    }

    public FrameLayout getLoadLayout() {
        return mLoadLayout;
    }
}
