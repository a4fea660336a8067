/*
 * Spaces grid items 8dp on the left and right and 4dp below, with the dp values converted to
 * pixels once when the decoration is created.
 */
package com.chinamobile.mcloud.client.homepage.allServices;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class AllServicesDecoration  extends RecyclerView.ItemDecoration {
    public int mOffsetLeft = DensityUtil.dip2px(BaseApplication.getInstance(),8);
    public int mOffsetBottom = DensityUtil.dip2px(BaseApplication.getInstance(),4);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.set(mOffsetLeft, 0, mOffsetLeft, mOffsetBottom);
    }
}
