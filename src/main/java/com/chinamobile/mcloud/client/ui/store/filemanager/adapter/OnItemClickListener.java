/*
 * Callback that receives the whole menu entry when a menu item is tapped.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.adapter;

import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;

public interface OnItemClickListener {
    void onItemClick(ChequerMenuEntity chequerMenuEntity);
}
