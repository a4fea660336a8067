/*
 * Gives every item of a GridLayoutManager list an even frame of gaps, leftRight wide between
 * columns and topBottom high between rows, and paints one-color dividers into those gaps.
 * getItemOffsets reserves the space around each item. onDraw, which RecyclerView runs before
 * drawing the items, fills the gaps between rows and between columns. Both methods cast the layout
 * manager to GridLayoutManager, so any other layout manager causes a ClassCastException.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int leftRight,topBottom;

    /**
     * leftRight and topBottom are pixel sizes used both as offsets and as divider thickness. color
     * is an ARGB value drawn through a ColorDrawable.
     */
    public DividerItemDecoration(int leftRight,int topBottom, int color) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        mDivider = new ColorDrawable(color);
    }

    /**
     * 通过该方法对画线的坐标进行指定
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        int position = parent.getChildAdapterPosition(view);
        int lineNum = layoutManager.getSpanCount(); // 每一行显示几个
        if(layoutManager.getOrientation() == GridLayoutManager.VERTICAL){ //纵向显示
            // True only when the item's span ends within the first spanCount adapter positions,
            // that is, in the first row. With 3 spans and span size 1, positions 0 to 2 get a top
            // gap and position 3 does not.
            boolean isLastLine = (position+params.getSpanSize()-1) >= lineNum ? false : true;
            // True when the item reaches the last column, for example spanIndex 2 plus span size 1
            // equals 3 spans.
            boolean isLastColumn = (params.getSpanIndex()+params.getSpanSize()) == lineNum ? true:false;
            if(isLastLine){
                outRect.top = topBottom;
            }
            if (isLastColumn){
                outRect.right = leftRight;
            }
            // Every item gets a left and a bottom gap, the first row adds a top gap and the last
            // column adds a right gap. This gives an even border all round and a single gap
            // between neighbours.
            outRect.bottom = topBottom;
            outRect.left = leftRight;
        }else{ //横向显示
            // Uses the same tests with rows and columns swapped: the first span line gets a left
            // gap and the last span gets a bottom gap.
            boolean isLastLine = (position+params.getSpanSize()-1) >= lineNum ? false : true;
            boolean isLastColumn = (params.getSpanIndex()+params.getSpanSize()) == lineNum ? true:false;
            if(isLastLine){
                outRect.left = leftRight;
            }
            if (isLastColumn){
                outRect.bottom = topBottom;
            }
            outRect.right = leftRight;
            outRect.top = topBottom;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        if(mDivider == null || layoutManager.getChildCount() == 0 ) return;
        int lineNum = layoutManager.getSpanCount(); // 一行显示多少个
        int lineAll = parent.getChildCount(); // 子孩子多少个
        if(layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {// 如果是纵向
            for (int i = 0; i < lineAll; i++) { // 循环所以的子控件
                final View child = parent.getChildAt(i); // 获取其中的一个子控件
                int position = parent.getChildAdapterPosition(child); // 获取布局文件中的位置
                int spanSize = spanSizeLookup.getSpanSize(position);
                int spanIndex = spanSizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                // The division is done on integers before the float conversion. With only this
                // decoration, the left width equals leftRight, so (leftRight + 1 - leftRight) / 2
                // gives 0 and the bars sit flush against the child.
                float dividerLeftDecorationWidth = ((layoutManager.getLeftDecorationWidth(child) + 1 - leftRight) / 2);
                float dividerBottomDecorationHeight = ((layoutManager.getBottomDecorationHeight(child) + 1 - topBottom) / 2);
                // 决策绘制哪部分分割线
                boolean mIsDrawBottom = (position + spanSize) <= layoutManager.getSpanCount() ? false : true;
                // mIsDrawBottom is true for items past the first row. mIsDrawRight is true for
                // last-column items, which get no vertical bar on their right.
                boolean mIsDrawRight = (spanIndex + spanSize) == lineNum ? true : false;

                // Draws one full-width bar per row, using the row's first item. With topBottom 2,
                // child top 100 and offset 0, top2 is 98 and the bounds run from 98 to 100,
                // filling the gap above the row.
                if (mIsDrawBottom && spanIndex == 0) {
                    int left = layoutManager.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    int top = (int) (child.getTop() - dividerBottomDecorationHeight);
                    int top2 = top - topBottom;
                    int bottom = top2 + topBottom;
                    mDivider.setBounds(left, top2, right, bottom);
                    mDivider.draw(c);
                }
                if (!mIsDrawRight) {
                    int left = (int) (child.getRight() + dividerLeftDecorationWidth);
                    int right = left + leftRight;
                    int top = child.getTop();
                    // Items below the first row extend the vertical bar up by the computed offset
                    // so it reaches the horizontal bar above.
                    if (position + spanSize - 1 >= lineNum) {
                        top = (int) (child.getTop() - dividerBottomDecorationHeight);
                    }
                    int bottom = (int) (child.getBottom() + dividerBottomDecorationHeight);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }else {// 如果是横向
            for (int i = 0; i < lineAll; i++) { // 循环所以的子控件
                final View child = parent.getChildAt(i); // 获取其中的一个子控件
                int position = parent.getChildAdapterPosition(child); // 获取布局文件中的位置
                int spanSize = spanSizeLookup.getSpanSize(position);
                int spanIndex = spanSizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                // These are computed as in the vertical branch; with only this decoration both
                // come to 0.
                float dividerRightDecorationWidth = ((layoutManager.getRightDecorationWidth(child) + 1 - leftRight) / 2);
                float dividerTopDecorationHeight = ((layoutManager.getTopDecorationHeight(child) + 1 - topBottom) / 2);
                // 决策绘制哪部分分割线
                boolean mIsDrawRight = (position + spanSize) <= layoutManager.getSpanCount() ? false : true;
                boolean mIsDrawBottom = (spanIndex + spanSize) == lineNum ? true : false;
                // Draws one full-height bar for each column after the first, using its first item.
                // right is left minus leftRight and tempRight is back at left, so the bar fills
                // the leftRight-wide gap before the child.
                if (mIsDrawRight && spanIndex == 0) {
                    int left = (int) (child.getLeft() - dividerRightDecorationWidth);
                    int right = left - leftRight;
                    int tempRight = right + leftRight;
                    int top = layoutManager.getTopDecorationHeight(child);
                    int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);

                    mDivider.setBounds(right, top, tempRight, bottom);
                    mDivider.draw(c);
                }
                // Items not in the last span get a bar of height topBottom just below them,
                // spanning the child's width plus the offsets.
                if (!mIsDrawBottom) {
                    int left = child.getLeft();
                    if (position + spanSize - 1 >= lineNum) {
                        left = (int) (child.getLeft() - dividerRightDecorationWidth);
                    }
                    int right = (int) (child.getRight() + dividerRightDecorationWidth);
                    int top = (int) (child.getBottom() + dividerTopDecorationHeight);
                    int bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }

    }
}
