package com.chinamobile.mcloud.client.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据：持有调用方的列表（不复制，列表改动后调用 TagFlowLayout.onChanged 刷新）
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * 第 position 个标签的视图
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
