/*
 * Adds a 5dp gap, converted to pixels on each call, to the right and bottom of every cell. The top
 * and left stay at zero, so the first column and top row get no leading gap.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.utils.ScreenUtil;

public class CreateAlbumPageItemDecoration extends RecyclerView.ItemDecoration {
    private static final int VERTICAL_SPACE = 5;
    private static final int HORIZONTAL_SPACE = 5;
    private Context context;

    public CreateAlbumPageItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, ScreenUtil.dip2px(context, HORIZONTAL_SPACE), ScreenUtil.dip2px(context, VERTICAL_SPACE));
    }
}
