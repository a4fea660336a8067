package com.chinamobile.mcloud.client.module.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.module.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.client.module.mvp.MvpView;

/**
 * MVP Fragment 基类：加载布局、绑定 View、连接 Presenter 后调用 init
 */
public abstract class BaseFragment<T extends MvpBasePresenter> extends Fragment implements MvpView {

    public Activity mActivity;

    public Context mContext;

    protected T mPresenter;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        bindView(rootView);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView(false);
        }
        super.onDestroyView();
    }

    protected abstract int getLayoutRes();

    /**
     * 绑定 id 初始化组件
     */
    protected void bindView(View rootView) {
    }

    protected abstract void init();

    /**
     * 要绑定到 presenter 的 view
     */
    protected abstract MvpView getMvpView();

    public abstract T getPresenter();
}
