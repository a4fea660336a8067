/*
 * Sets horizontal spacing for RecyclerView items. The first item gets 32 dp on both sides and
 * every other item gets 32 dp on its right, which gives equal gaps between items and matching
 * outer margins. All values pass through DensityUtil.dip2px with the application context.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class ShareMoviePanelDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the rect before the offsets below are set.
        super.getItemOffsets(outRect, view, parent, state);
        BaseApplication baseApplication = BaseApplication.getInstance();
        int position = parent.getChildAdapterPosition(view);
        if (position == 0){
            // 重置RecyclerView中Item之间的左右间的间距
            outRect.left = DensityUtil.dip2px(baseApplication, 32f);
            outRect.right = DensityUtil.dip2px(baseApplication, 32f);
        } else {
            outRect.right = DensityUtil.dip2px(baseApplication, 32f);
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Writes the same 32 dp right offset that the earlier branch already set. Example: with 4
        // items, position 3 matches because 3 + 1 == 4.
        if (adapter != null && adapter.getItemCount() == position + 1) {
            outRect.right = DensityUtil.dip2px(baseApplication, 32f);
        }
    }
}
