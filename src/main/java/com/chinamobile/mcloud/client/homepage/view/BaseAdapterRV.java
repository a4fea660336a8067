/*
 * A generic RecyclerView adapter. Subclasses create the holders, and the base counts items and
 * binds each one. Binding casts the holder to BaseHolderRV and calls its refreshView with the item
 * and position.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 万能的RecyleView adapter base
 */

public abstract class BaseAdapterRV<T> extends RecyclerView.Adapter {
    protected Context context;
    public List<T> listData;

    public BaseAdapterRV(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * The holder returned here must be a BaseHolderRV, because onBindViewHolder casts to it.
     */
    abstract public BaseHolderRV<T> createViewHolder(Context context, ViewGroup parent, int viewType);
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolderRV<T>)holder).refreshView(getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(context, parent, viewType);
    }

    /**
     * Removes the first element equal to data, then refreshes every row.
     */
    public void remove(T data) {
        listData.remove(data);
        notifyDataSetChanged();
    }
    /**
     * The list reference is stored as given, not copied; passing null shows zero rows.
     */
    public void setDatas(List<T> data) {
        this.listData = data;
        notifyDataSetChanged();
    }
}
