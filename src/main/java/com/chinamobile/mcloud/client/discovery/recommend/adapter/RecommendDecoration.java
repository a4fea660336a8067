/*
 * Spaces the recommend sections vertically: 16 dp above the first, 24 dp above each later one, and
 * 35 dp below the last.
 */
package com.chinamobile.mcloud.client.discovery.recommend.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class RecommendDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        BaseApplication instance = BaseApplication.getInstance();
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        if (childAdapterPosition == 0) {
            outRect.top = DensityUtil.dip2px(instance,16);
        }else{
            outRect.top = DensityUtil.dip2px(instance,24);
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter, no bottom gap is set.
        if (adapter != null){
            int itemCount = adapter.getItemCount();
            // Turns the zero-based position into a count so it can be compared with getItemCount;
            // with 5 items, position 4 becomes 5 and gets the bottom gap.
            childAdapterPosition++;
            if (itemCount==childAdapterPosition){
                outRect.bottom = DensityUtil.dip2px(instance,35);
            }
        }
    }
}
