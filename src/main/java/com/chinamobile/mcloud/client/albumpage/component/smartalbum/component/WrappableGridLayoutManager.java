/*
 * Grid layout manager that sizes its RecyclerView to fit its items rather than taking whatever
 * size the parent offers. onMeasure walks every adapter position and calls measureScrapChild for
 * each one. That method borrows the position's view from the recycler, measures it, adds its
 * margins and item decoration insets, writes the size into the shared measuredSize array, and
 * hands the view back. Items are grouped into lines of spanCount. In vertical orientation a line's
 * width is the sum of its items' widths and its height is their maximum, and lines stack downward;
 * horizontal orientation swaps the two axes. The content totals are then fitted to the parent's
 * measure spec.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**************************************************************************
 * Description:GridLayoutManager that measures its items so it can wrap its content
 *
 **************************************************************************/

public class WrappableGridLayoutManager extends GridLayoutManager {

    /**
     * Reused output buffer for measureScrapChild: index 0 is the width and index 1 the height,
     * both including margins and decoration insets, overwritten for each item in turn.
     */
    private int[] measuredSize = new int[2];

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * If the recycler throws while supplying a view, measuredDimension is left untouched, so the
     * caller goes on with the previous item's size for this position.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (Exception e) {
            view = null;
        }
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Child specs subtract the layout manager's padding and follow the item's own layout
            // width and height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            Rect decorRect = new Rect();
            calculateItemDecorationsForChild(view, decorRect);
            measuredDimension[0] += decorRect.left;
            measuredDimension[0] += decorRect.right;
            measuredDimension[1] += decorRect.top;
            measuredDimension[1] += decorRect.bottom;
            // The borrowed view is handed back to the recycler once its size has been read.
            recycler.recycleView(view);
        }
    }



    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int spanCount = getSpanCount();

        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // Position i % spanCount == 0 starts a new line. Example, vertical with spanCount 3:
            // items 100x50, 120x70 and 90x60 give a line width of 310 and a line height of 70.
            if (i % spanCount == 0) {
                lineWidth = measuredSize[0];
                lineHeight = measuredSize[1];
            } else if (getOrientation() == LinearLayoutManager.VERTICAL) {
                lineWidth = lineWidth + measuredSize[0];
                lineHeight = Math.max(lineHeight, measuredSize[1]);
            } else {
                lineWidth = Math.max(lineWidth, measuredSize[0]);
                lineHeight = lineHeight + measuredSize[1];
            }
            // A line closes at its last span or at the final item, so a partial last row still
            // counts; with 7 items and 3 spans, lines close at positions 2, 5 and 6.
            if (i % spanCount == spanCount - 1 || i == getItemCount() - 1) {
                if (getOrientation() == LinearLayoutManager.VERTICAL) {
                    width = Math.max(width, lineWidth);
                    height = height + lineHeight;
                } else {
                    width = width + lineWidth;
                    height = Math.max(height, lineHeight);
                }
            }
        }

        // EXACTLY takes the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED
        // keeps the content size as computed.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(widthSize, width);
                break;
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(heightSize, height);
                break;
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }
}
