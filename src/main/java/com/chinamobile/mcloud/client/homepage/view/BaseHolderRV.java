package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseAdapterRV 的 ViewHolder 基类：加载条目布局，找出子 View，绑定数据并把条目点击交给 onItemClick
 */
public abstract class BaseHolderRV<T> extends RecyclerView.ViewHolder {

    protected Context context;

    protected BaseAdapterRV<T> adapter;

    protected T data;

    protected int position;

    public BaseHolderRV(Context context, ViewGroup parent, BaseAdapterRV<T> adapter, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        this.adapter = adapter;
        onFindViews(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position, data);
            }
        });
    }

    /**
     * 找出条目内的子 View
     */
    public abstract void onFindViews(View itemView);

    /**
     * 按数据刷新条目
     */
    protected abstract void onRefreshView(T data, int position);

    protected void onItemClick(View view, int position, T data) {
    }

    public void refreshView(T data, int position) {
        this.data = data;
        this.position = position;
        onRefreshView(data, position);
    }
}
