package com.chinamobile.mcloud.client.module.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类：弱引用持有 View，View 解绑后 getView() 返回 null
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected Context mContext;

    private WeakReference<V> mViewRef;

    public MvpBasePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
