package com.chinamobile.mcloud.client.albumpage.component.smartalbum.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：除第一项外，每项左边留 space
 */
public class HorizontalSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
