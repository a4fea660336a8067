/*
 * Reserves and paints divider gaps between grid items of a sectioned album list. getItemOffsets
 * asks AlbumTagContentAdapter where an item sits inside its section. An item gets a right gap
 * unless it ends a grid row, and a bottom gap unless it is in the section's last row; section
 * headers get no gap. onDraw then paints a bottom strip and a right strip for every visible child
 * with one shared Paint, drawn before the item views.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter.AlbumTagContentAdapter;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class DividerSectionedItemDecoration extends RecyclerView.ItemDecoration {
    private final String TAG = DividerSectionedItemDecoration.class.getSimpleName();

    /**
     * Height in pixels of the gap below an item; dividerVertical is the width of the gap to its
     * right.
     */
    private int dividerHorizontal;
    private int dividerVertical;

    private Paint mPaint;

    public DividerSectionedItemDecoration(int dividerHorizontal, int dividerVertical) {
        this.dividerHorizontal = dividerHorizontal;
        this.dividerVertical = dividerVertical;
        LogUtil.i(TAG, dividerHorizontal + "");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Paints a strip of height dividerHorizontal just below each visible child, measured from the
     * bottom of its margin.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Widened by dividerVertical so the bottom strip also covers the corner where it
            // meets the right-hand strip.
            int right = child.getRight() + params.rightMargin + dividerVertical;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHorizontal;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Paints a strip of width dividerVertical just right of each visible child, spanning its full
     * height including margins.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerVertical;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The cast ties this decoration to AlbumTagContentAdapter; the layout manager read below
        // must likewise be a GridLayoutManager.
        AlbumTagContentAdapter adapter = (AlbumTagContentAdapter) parent.getAdapter();
        if (!adapter.isSectionHeaderPosition(position)) {
            //对于不是section header的item计算他的分隔线
            int espansCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            //得到一个section中child的总数
            int totalSectionChildItemNum = adapter.getItemCountForSection(adapter.getSectionForPosition(position));
            //是否需要右边的竖直分隔线（每行最后一个不需要）
            boolean needHorizontal = true;
            //section内的位置从0开始，加一得到序号
            int childNumInsection = adapter.getPositionWithInSection(position) + 1;
            //section中共有多少行
            int horDivLength = totalSectionChildItemNum % espansCount == 0 ? totalSectionChildItemNum / espansCount : totalSectionChildItemNum / espansCount + 1;
            //不是每行最后一个时，所在行需要加一
            int verDivLength = childNumInsection % espansCount == 0 ? 0 : 1;
            //该item所在的行
            int verPart = verDivLength + childNumInsection / espansCount;
            // Worked example with span count 3 and 7 items in the section, giving 3 rows. Item 3
            // ends row 1 and gets only a bottom gap. Item 5 sits mid-row in row 2 and gets right
            // and bottom gaps. Item 6 ends row 2 and gets only a bottom gap. Item 7, in the last
            // row, gets only a right gap.
            if (childNumInsection % espansCount == 0) {
                //每行的最后一个 设置底下分隔线宽度
                outRect.set(0, 0, 0, dividerHorizontal);
                //每行最后一个不设置竖直分隔线
                needHorizontal = false;
            }
            if (verPart == horDivLength) {
                //section的最后一行 不设置底下分隔线
                if (needHorizontal) {
                    //最后一行且不是每行最后一个，只设置右边
                    outRect.set(0, 0, dividerVertical, 0);
                } else {
                    //最后一行最后一个，都不设置
                    outRect.set(0, 0, 0, 0);
                }
            } else {//其余的设置右边和下面的分隔线
                // Here verPart is not the last row, so this test only skips end-of-row items,
                // whose bottom-only offset was already set above.
                if (childNumInsection % espansCount == 0 || verPart == horDivLength) {
                    //每行最后一个，上面已设置
                } else {
                    outRect.set(0, 0, dividerVertical, dividerHorizontal);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
