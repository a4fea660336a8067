package com.chinamobile.mcloud.client.module.loader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.client.module.mvp.base.BaseFragment;
import com.chinamobile.mcloud.client.module.xrv.XRecyclerView;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.view.DSLayout;

import java.util.List;

/**
 * 懒加载的列表 Fragment：布局中含 id 为 xrv_list 的列表和 dsl_ds 的状态布局，
 * 第一次对用户可见时才拉取数据
 */
public abstract class AbsLazyFragment<T, P extends MvpBasePresenter> extends BaseFragment<P>
        implements IAbsView<T>, View.OnClickListener {

    protected XRecyclerView xrvList;

    protected DSLayout dslDs;

    protected CommonAdapter<T> adapter;

    protected CommenLoader<T> commenLoader;

    private boolean mPrepared;

    private boolean mLoaded;

    @Override
    protected void bindView(View rootView) {
        xrvList = (XRecyclerView) rootView.findViewById(R.id.xrv_list);
        dslDs = (DSLayout) rootView.findViewById(R.id.dsl_ds);
    }

    @Override
    protected void init() {
        initList();
    }

    /**
     * 建立适配器与分页加载
     */
    protected void initList() {
        adapter = getAdapter();
        xrvList.setLayoutManager(new LinearLayoutManager(mContext));
        commenLoader = new CommenLoader<T>(xrvList, adapter);
    }

    protected abstract CommonAdapter<T> getAdapter();

    /**
     * 拉取第 page 页
     */
    protected abstract void onLoad(int page);

    @Override
    public void setData(List<T> datas) {
        commenLoader.setData(datas);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPrepared = true;
        mLoaded = false;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
        if (mPrepared && !isVisibleToUser) {
            onInvisible();
        }
    }

    /**
     * 界面建好后变为对用户不可见时调用
     */
    protected void onInvisible() {
    }

    private void lazyLoad() {
        if (mPrepared && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
