/*
 * Spaces audit rows with 16dp on the left, right and top of every item, and adds a 16dp bottom
 * only under the last one. Neighbouring rows therefore end up 16dp apart rather than 32dp.
 */
package com.chinamobile.mcloud.client.groupshare.audit;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class AuditDecoration extends RecyclerView.ItemDecoration {
    private int mLeftOrRight;
    private int mTopAndBottom;

    public AuditDecoration() {
        mLeftOrRight = DensityUtil.dip2px(BaseApplication.getInstance(), 16);
        mTopAndBottom = DensityUtil.dip2px(BaseApplication.getInstance(), 16);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Checked against the item count below: with three items only position 2 satisfies count
        // == position + 1.
        final int itemPotion = parent.getChildAdapterPosition(view);

        outRect.left = mLeftOrRight;
        outRect.right = mLeftOrRight;
        outRect.top = mTopAndBottom;
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only the last item gets a bottom margin
        if (adapter != null && adapter.getItemCount() == (itemPotion + 1)) {
            outRect.bottom = mTopAndBottom;
        }

    }
}
