/*
 * Contract for a bottom bar controller: clickItem maps a tapped item type plus its parameters to
 * an IBottomAction, and the other methods dismiss dialogs, stop family album sharing and release
 * the helper.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.interfaces;

import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.view.btb.ItemType;

public interface BottomBarHelper {

    /**
     * 点击底部栏item
     *
     * @param itemType
     * @param parameter
     */
    IBottomAction clickItem(ItemType itemType,
                        BottomBarParameter parameter);

    void stopShareToFamilyAlbum();

    void disMissRenameDialog();

    void dismissShareDialog();
    void release();
}
