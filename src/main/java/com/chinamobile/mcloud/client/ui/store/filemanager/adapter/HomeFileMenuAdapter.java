/*
 * Works the same way as the filter menu adapter but inflates the home file item layout. Both
 * adapters share HomeFileMenuHolder, so click, badge and icon behaviour match and only the row
 * layout differs.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.homepage.view.BaseAdapterRV;
import com.chinamobile.mcloud.client.homepage.view.BaseHolderRV;

import java.util.List;

public class HomeFileMenuAdapter extends BaseAdapterRV<ChequerMenuEntity> {

    /**
     * Null unless passed to the constructor; a null listener makes holders open pages themselves.
     */
    private OnItemClickListener listener;

    public HomeFileMenuAdapter(Context context, List<ChequerMenuEntity> mData) {
        super(context, mData);
    }

    public HomeFileMenuAdapter(Context context, List<ChequerMenuEntity> mData, OnItemClickListener listener) {
        super(context, mData);
        this.listener = listener;
    }

    @Override
    public BaseHolderRV<ChequerMenuEntity> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new HomeFileMenuHolder(context, parent, this, R.layout.home_file_item, listener);
    }
}
