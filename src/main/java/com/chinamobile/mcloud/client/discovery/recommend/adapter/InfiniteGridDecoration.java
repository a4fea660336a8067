/*
 * Sets the top offset of each tile in the infinite grid, with the first four adapter positions
 * handled apart from the rest.
 */
package com.chinamobile.mcloud.client.discovery.recommend.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class InfiniteGridDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        BaseApplication instance = BaseApplication.getInstance();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The split is by adapter position, not by row: position 3 takes the first branch and
        // position 4 the second.
        if (childAdapterPosition < 4) {
            outRect.top = 0;
        } else {
            outRect.top = DensityUtil.dip2px(instance,0);
        }
    }
}
