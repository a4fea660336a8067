/*
 * Shows ChequerMenuEntity menu entries as CloudHomeMenuHolder rows inflated from the services menu
 * item layout. Counting and binding come from the base adapter.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;

import java.util.List;

public class CloudHomeMenuAdapter extends BaseAdapterRV<ChequerMenuEntity> {
    public CloudHomeMenuAdapter(Context context, List<ChequerMenuEntity> listData) {
        super(context, listData);
    }

    @Override public BaseHolderRV<ChequerMenuEntity> createViewHolder(Context context, ViewGroup parent,
        int viewType) {
        // Each holder gets this adapter, which gives it access to the shared list and refresh
        // calls.
        return new CloudHomeMenuHolder(context, parent, this, R.layout.services_menu_item);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base call does the binding by passing the entry at this position to the holder's
        // refreshView.
        super.onBindViewHolder(holder, position);
        CloudHomeMenuHolder cloudHomeMenuHolder = (CloudHomeMenuHolder) holder;
    }
}
