/*
 * Builds the collect or uncollect bottom-bar item for one cloud file, based on its collection
 * flag.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;

public class CollectOperationPre {
    @Nullable
    public static BottomBarItem getItemImageType(Context context, CloudFileInfoModel cloudFileInfoModel) {
        // A null model gives no item. A collected file always gets the uncollect item. An
        // uncollected file gets the collect item only when its formatted size is non-empty.
        if (cloudFileInfoModel == null) {
            return null;
        }
        if (isCollect(context, cloudFileInfoModel)) {
            /*已收藏*/
            return BottomBarItem.create(
                ItemType.UNCOLLECT,
                R.drawable.uncollected_toolbar_default_darkmode,
                R.string.file_cacel_collect,
                R.color.second_bar_text,
                true,
                0.2f);
        } else {
            /*未收藏*/
            String fileSize = FileUtil.formatSize(cloudFileInfoModel.getSize());
            // An empty formatted size hides the collect button. The size text itself is not placed
            // in the label.
            if (!TextUtils.isEmpty(fileSize)) {
                return BottomBarItem.create(
                    ItemType.COLLECT,
                    R.drawable.collected_toolbar_default_darkmode,
                    context.getString(R.string.file_collect),
                    R.color.second_bar_text,
                    true,
                    0.2f);
            } else {
                return null;

            }

        }
    }


    /**
     * Only a flag of exactly 1 counts as collected. Any other value, or a null model, reads as not
     * collected, and the context is unused.
     */
    public static boolean isCollect(Context context, CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel != null) {
            return cloudFileInfoModel.getCollectionFlag() == 1;
        }
        return false;
    }

}
