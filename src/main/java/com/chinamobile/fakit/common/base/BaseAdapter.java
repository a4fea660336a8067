/*
 * Generic RecyclerView adapter that holds its items in a list and binds each item to a
 * BaseViewHolder by position. Subclasses only create holders. The list can be replaced, appended
 * to or cleared, and each of these is followed by the matching change notification.
 */
package com.chinamobile.fakit.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context context;

    protected List<T> list;

    public BaseAdapter(Context context) {
        this.context = context;
        list = new ArrayList<T>();
    }

    /**
     * Keeps the given list reference, so later appends and clears change the caller's list too.
     */
    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setCollection(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument is ignored, so no refresh is triggered.
     */
    public void appendAndNotify(List<T> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies only the new range: with 5 items and 3 appended, notifyItemRangeInserted(5, 3)
     * reports positions 5 to 7; the argument must be non-null.
     */
    public void appendCollection(List<T> list) {
        int start = getItemCount();
        this.list.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<T> getCollection() {
        return list;
    }

    public void cleartCollection() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return onCreateViewHolder(inflater, parent, viewType);
    }

    public abstract BaseViewHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.onBind(getItem(position), position);
    }
}
