/*
 * Implements every OnExItemClickListener callback as a no-op, so a subclass overrides only the
 * ones it needs. onItemLongClick returns false, so the long press is reported as not handled.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.view.View;

public class OnExItemClickAdapter<T> implements OnExItemClickListener<T> {

    @Override
    public void onItemClick(int groupPosition, int childPosition, T model, View view) {

    }

    @Override
    public boolean onItemLongClick(int groupPosition, int childPosition, T model) {
        return false;
    }

    @Override
    public void onItemPreviewClick(int childPosition, T model) {

    }

    @Override
    public void onItemSelectClick(int groupPosition, int childPosition, T model) {


    }

    @Override
    public void onGroupLeftClick(int groupPosition) {

    }

    @Override
    public void onGroupRightClick(int groupPosition) {

    }
}
