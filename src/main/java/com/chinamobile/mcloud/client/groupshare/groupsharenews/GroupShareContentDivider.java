/*
 * RecyclerView decoration that leaves mSpace pixels below each item and paints a thin line under
 * every visible item except the last. getItemOffsets reserves the gap, and onDraw, which runs
 * before the items are drawn, paints the lines through drawVertical.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class GroupShareContentDivider extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private Rect mRect;
    /**
     * The gap in pixels below every item, including the last, because getItemOffsets never checks
     * the item's position.
     */
    private int mSpace;
    private final int mDividerHeight;
    private int mMarginLeft;

    public GroupShareContentDivider(int space){
        mSpace = space;
        mPaint = new Paint();
        mPaint.setColor(BaseApplication.getInstance().getResources().getColor(R.color.group_share_divider));
        mPaint.setStyle(Paint.Style.FILL);

        mRect = new Rect();

        // divider line height: 0.5dp in pixels
        mDividerHeight = DensityUtil.dip2px(BaseApplication.getInstance(), 0.5f);

        // Left inset of the line. drawVertical subtracts it twice from the width, so at density
        // 2.0 the inset is 32px, and on a 1080px list the line runs from x=32 to x=1016.
        mMarginLeft = DensityUtil.dip2px(BaseApplication.getInstance(), 16.0f);
    }

    // draws a divider below every child except the last one
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int right = parent.getWidth() - mMarginLeft * 2;

        int childCount = parent.getChildCount();
        // Stopping at childCount-1 skips the last attached child, which is the last visible item
        // and not necessarily the last adapter item.
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);

            // RecyclerView gives its children RecyclerView.LayoutParams, and those extend
            // MarginLayoutParams, so bottomMargin can be read.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and is mDividerHeight pixels
            // tall.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;

            mRect.set(mMarginLeft, top, right, bottom);

            canvas.drawRect(mRect, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }
}
