package com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView单布局
 *
 * @param <T> the type parameter
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * The Context.
     */
    protected Context context;

    /**
     * The List.
     */
    protected List<T> list;

    /**
     * Instantiates a new Base adapter.
     *
     * @param context the context
     */
    public BaseAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Instantiates a new Base adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 拼接列表数据并通知更新
     *
     * @param list the list
     */
    public void appendAndNotify(List<T> list) {
        // Null or empty input is a no-op and triggers no redraw.
        if (list == null || list.size() <= 0) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Append collection.
     *
     * @param list the list
     */
    public void appendCollection(List<T> list) {
        // list must not be null. start is the count before adding, so the notification covers only
        // the new rows; for example, 3 rows plus 2 new gives range (3, 2).
        int start = getItemCount();
        this.list.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Gets collection.
     *
     * @return the collection
     */
    public List<T> getCollection() {
        return this.list;
    }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    public T getItem(int position) {

        // position must be in 0..size-1; otherwise List.get throws.
        return list == null ? null : list.get(position);
    }


    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    /**
     * Set collection.
     *
     * @param list the list
     */
    public void setCollection(List<T> list) {
        // Null clears the list. Items are copied into the existing list rather than replacing it,
        // so references from getCollection stay valid.
        if (list == null) {
            list = new ArrayList<>();
        }
        list = new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {

        holder.onBind(getItem(position), position);
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the inflater from the adapter's context, not the parent's.
        return onCreateViewHolder((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, viewType);
    }

    /**
     * On create view holder base view holder.
     *
     * @param layoutInflater the layout inflater
     * @param parent         the parent
     * @param viewType       the view type
     * @return the base view holder
     */
    public abstract BaseViewHolder<T> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);
}
