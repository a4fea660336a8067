package com.chinamobile.fakit.common.custom;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.loadmore.LoadMoreView;

/**
 * 列表底部"加载中 / 加载失败 / 没有更多了"
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.fasdk_custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.fasdk_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.fasdk_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.fasdk_load_more_load_end_view;
    }
}
