/*
 * RecyclerView holder base: subclasses fill the item view from one T item in onBind.
 */
package com.chinamobile.fakit.common.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 通用ViewHolder 基类
 * @param <T>
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * This T hides the item type; the caller's target type decides the view cast.
     */
    public <T extends View> T findViewById(@IdRes int id){
        return itemView.findViewById(id);
    }
    public abstract void onBind(T bean,int position);
}
