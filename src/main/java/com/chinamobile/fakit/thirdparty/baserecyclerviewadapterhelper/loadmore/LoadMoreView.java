package com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.loadmore;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;

import android.view.View;

/**
 * 加载更多的尾部视图：按状态显示加载中、失败或到底
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** 按当前状态显示尾部条目的子视图 */
    public void convert(BaseViewHolder holder) {
        convert(holder.itemView);
    }

    /** 按当前状态显示对应的子视图 */
    public void convert(View itemView) {
        show(itemView, getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        show(itemView, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        show(itemView, getLoadEndViewId(), loadMoreStatus == STATUS_END && !loadMoreEndGone);
    }

    private static void show(View itemView, int id, boolean visible) {
        View view = id == 0 ? null : itemView.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
