package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个条目四周留 space 像素的一半（相邻条目之间正好 space）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    protected final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }
}
