/*
 * Feeds menu entries to a RecyclerView list. Each row is created as a HomeFileMenuHolder inflated
 * from the filter item layout, and it gets this adapter's click listener.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.homepage.view.BaseAdapterRV;
import com.chinamobile.mcloud.client.homepage.view.BaseHolderRV;

import java.util.List;

public class HomeFileFilterMenuAdapter extends BaseAdapterRV<ChequerMenuEntity> {

    /**
     * Stays null with the two-argument constructor, which makes every holder handle taps with its
     * own navigation.
     */
    private OnItemClickListener listener;

    public HomeFileFilterMenuAdapter(Context context, List<ChequerMenuEntity> mData) {
        super(context, mData);
    }

    public HomeFileFilterMenuAdapter(Context context, List<ChequerMenuEntity> mData, OnItemClickListener listener) {
        super(context, mData);
        this.listener = listener;
    }

    @Override
    public BaseHolderRV<ChequerMenuEntity> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Each new holder gets the listener held at the moment it is created.
        return new HomeFileMenuHolder(context, parent, this, R.layout.home_file_filter_item, listener);
    }
}
