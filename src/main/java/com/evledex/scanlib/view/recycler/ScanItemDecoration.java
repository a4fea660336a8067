package com.evledex.scanlib.view.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One-pixel gap under each row. */
public class ScanItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public ScanItemDecoration(Context context) {
        gap = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, gap);
    }
}
