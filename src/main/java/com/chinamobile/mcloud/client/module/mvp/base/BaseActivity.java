/*
 * Base screen that builds a titleless layout, binds views, gets a presenter and attaches a view to
 * it, then hands off to init. onCreate fixes the order: content is set before bindView, and the
 * presenter is attached before init, so init can use both. onDestroy detaches the presenter, not
 * retaining it, before the superclass teardown.
 */
package com.chinamobile.mcloud.client.module.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.chinamobile.mcloud.client.module.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.client.module.mvp.MvpView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;

/**
 * @Description: 简单封装一下
 */

public abstract class BaseActivity<T extends MvpBasePresenter> extends BasicActivity implements MvpView {

    public Activity mActivity;
    public Context mContext;
    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        bindView();
        mPresenter = getPresenter();
        // getPresenter may return null; then no view is attached, and onDestroy also skips the
        // detach.
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView(false);
        }
        super.onDestroy();
    }

    /**
     * 获取要绑定到 presenter 的 view
     *
     * @return
     */
    protected abstract MvpView getMvpView();

    /**
     * 获取泛型的具体实现
     *
     * @return
     */
    public abstract T getPresenter();

    /**
     * 获取layoutId
     *
     * @return！
     */
    protected abstract int getLayoutRes();

    /**
     * 绑定 id 初始化组件
     */
    protected void bindView(){
        // 子类实现需求
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    protected abstract void init(Bundle savedInstanceState);
}
