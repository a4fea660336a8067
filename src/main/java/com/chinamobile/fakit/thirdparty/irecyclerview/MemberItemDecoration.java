/*
 * Adds a gap equal to the inherited space value only to the right of every item, with zero offset
 * on the other three sides.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MemberItemDecoration extends SpaceItemDecoration {
    public MemberItemDecoration(int space) {
        super(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = space;
        outRect.bottom = 0;
    }
}
