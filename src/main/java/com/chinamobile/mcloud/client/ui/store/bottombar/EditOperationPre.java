/*
 * Returns a bare edit item for the bottom bar, built from its type alone with no icon or text
 * arguments.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;

public class EditOperationPre {
  public static BottomBarItem getItem(ImageBrowserActivity imageBrowserActivity, CloudFileInfoModel cloudFileInfoModel) {
    // Both arguments are ignored.
    return BottomBarItem.create(ItemType.EDIT);
  }
}
