/*
 * Base fragment screen without a presenter that requests a titleless window, sets the layout,
 * binds views and calls init once in onCreate. Each onResume then calls the resume hook, so
 * subclasses can refresh there.
 */
package com.chinamobile.mcloud.client.module.mvp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.chinamobile.mcloud.client.module.mvp.MvpView;
import com.chinamobile.mcloud.client.ui.basic.BasicFragmentActivity;

public abstract class BaseFragmentActivity extends BasicFragmentActivity implements MvpView {

    public Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate, still ahead of setContentView as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutRes());
        bindView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取layoutId
     *
     * @return
     */
    protected abstract int getLayoutRes();

    /**
     * 绑定view ，需要子类实现, 便于调用 init 初始化组件
     */
    protected void bindView() {
        // 需要子类实现
    }

    /**
     * 每次 resume 方法都会调用
     */
    protected void resume() {
        // 需要子类重写
    }

    /**
     * 初始化数据
     */
    protected abstract void init();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, including the first resume following onCreate.
        resume();
    }
}
