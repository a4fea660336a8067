/*
 * Builds the bottom-bar item for viewing an original image, using second_bar_text as the text
 * colour in night mode and gray otherwise.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.support.annotation.Nullable;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;

public class ViewOriginOperationPre {

    @Nullable
    public static BottomBarItem getItem(boolean isNightModel) {
        int textColor = isNightModel ? R.color.second_bar_text : R.color.gray;
        return BottomBarItem.create(ItemType.ORIG_PIC, R.drawable.icon_tool_view, R.string.file_operation_menu_original_img, textColor, isNightModel);
    }

}
