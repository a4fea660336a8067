/*
 * Controller that builds its view without a fragment. The constructor inflates the layout and
 * calls bindUI, and initData(null) runs each time the root view is attached to a window.
 */
package com.chinamobile.mcloud.client.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 相比BaseFragment去除Activity生命周期
 */

public abstract class BaseViewController<P extends IPresent> implements IView<P>, View.OnAttachStateChangeListener {
    private static final String TAG = "BaseViewController";

    protected final Context    context;

    private final View rootView;

    private P mPresenter;

    protected BaseViewController(Context context) {
        this(context, null);
    }

    protected BaseViewController(Context context, Bundle savedInstanceState) {
        this.context = context;
        // getLayoutId runs inside the constructor, before subclass fields are assigned, so it must
        // not depend on them. savedInstanceState is ignored.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // Registered before bindUI, so attach events reach this controller for the whole life of
        // the view.
        this.rootView.addOnAttachStateChangeListener(this);
        bindUI(rootView);
    }

    /**
     * 需要子类处理数据注册页面改变时记得释放资源
     */
    protected P getPresenter() {
        if (mPresenter == null) {
            mPresenter = newP();
            if (mPresenter != null) {
                mPresenter.attachV(this);
            }
        }
        return mPresenter;
    }

    @Override
    public void bindUI(View view) {

    }


    @Override
    public P newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public View getRootView() {
        return this.rootView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        LogUtil.i(TAG, "onViewAttachedToWindow");
        // Runs on every attach, so detaching and reattaching the view repeats initData.
        initData(null);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        LogUtil.i(TAG, "onViewDetachedFromWindow");
    }
}
