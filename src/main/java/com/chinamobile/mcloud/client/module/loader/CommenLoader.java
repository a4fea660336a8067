package com.chinamobile.mcloud.client.module.loader;

import com.chinamobile.mcloud.client.module.xrv.XRecyclerView;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载：第一页替换列表数据，之后的页追加，并把结果通知给监听者
 */
public class CommenLoader<T> {

    /** 当前页，从 1 开始 */
    public int page = 1;

    private final XRecyclerView mList;

    private final CommonAdapter<T> mAdapter;

    private OnLoaderListener mListener;

    public interface OnLoaderListener {
        void onRefresh();

        void onLoadMore();

        void loadSuccess();

        void loadError(boolean isEmpty);

        void noContent();
    }

    public CommenLoader(XRecyclerView list, CommonAdapter<T> adapter) {
        mList = list;
        mAdapter = adapter;
        if (mList != null && mAdapter != null) {
            mList.setAdapter(mAdapter);
        }
    }

    public void setOnLoaderListener(OnLoaderListener listener) {
        mListener = listener;
    }

    public void refresh() {
        page = 1;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void loadMore() {
        page++;
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void setData(List<T> datas) {
        List<T> result = new ArrayList<T>();
        if (page > 1 && mAdapter.getDatas() != null) {
            result.addAll(mAdapter.getDatas());
        }
        if (datas != null) {
            result.addAll(datas);
        }
        mAdapter.setDatas(result);
        if (mListener == null) {
            return;
        }
        if (result.isEmpty()) {
            mListener.noContent();
        } else {
            mListener.loadSuccess();
        }
    }

    /**
     * 加载失败：第一页失败时列表为空
     */
    public void loadError() {
        if (page > 1) {
            page--;
        }
        if (mListener != null) {
            mListener.loadError(mAdapter.getItemCount() == 0);
        }
    }
}
