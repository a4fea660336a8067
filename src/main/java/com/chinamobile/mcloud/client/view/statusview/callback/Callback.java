package com.chinamobile.mcloud.client.view.statusview.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一种页面状态（加载中、空、出错等）的视图；子类给出布局
 */
public abstract class Callback {

    /**
     * 点击状态视图时重新加载
     */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View mRootView;

    /**
     * 状态视图的布局
     */
    protected abstract int onCreateView();

    /**
     * 显示本状态时原内容是否仍然可见
     */
    public boolean getSuccessVisible() {
        return false;
    }

    /**
     * 创建（只创建一次）状态视图，点击时通知 listener
     */
    public View getRootView(Context context, ViewGroup parent, final OnReloadListener listener) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReload(v);
                    }
                }
            });
        }
        return mRootView;
    }
}
