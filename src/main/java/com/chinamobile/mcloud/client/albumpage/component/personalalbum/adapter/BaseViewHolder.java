package com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The type Base view holder.
 *
 * @param <T> the type parameter
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Instantiates a new Base view holder.
     *
     * @param itemView the item view
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * This T is the method's own type parameter and hides the class's T. It is inferred from the
     * assignment, so a wrong target type fails there with ClassCastException.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * On bind.
     *
     * @param model    the model
     * @param position the position
     */
    public abstract void onBind(T model, int position);
}
