/*
 * A lazily loaded MVP fragment that builds a fresh TimePresenter and attaches itself as the
 * ITimeView. It inflates fragment_time_layout. Its initView and lazyLoad bodies are empty, so it
 * shows the static layout and loads no data.
 */
package com.chinamobile.fakit.business.family.fragment;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.family.presenter.TimePresenter;
import com.chinamobile.fakit.business.family.view.ITimeView;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;

/**
 * This path string is the lookup key for the router, so it must match the path that callers pass
 * when they build the fragment.
 */
@Route(path = "/smallfragment/TimeFragment")
public class TimeFragment extends LazyLoadMVPFragment<ITimeView, TimePresenter> implements ITimeView {

    @Override
    protected TimePresenter initAttachPresenter() {
        return new TimePresenter();
    }

    @Override
    protected ITimeView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {

    }


}
