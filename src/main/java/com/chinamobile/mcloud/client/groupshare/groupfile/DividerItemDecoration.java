/*
 * Draws thin solid divider lines between RecyclerView items and reserves room for them.
 * getItemOffsets adds dividerSize pixels to the right of each item in HORIZONTAL_LIST mode, or
 * below each item in VERTICAL_LIST mode. onDraw paints a rectangle of that thickness into the gap:
 * a vertical bar for horizontal lists and a horizontal bar for vertical lists. Size and color
 * default to 0.5dp and a resource color. The setters convert dp values or dimension resources to
 * pixels and update the shared Paint or the offsets, which take effect when the list is next laid
 * out or drawn.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    /**
     * 分割线大小
     */
    private int dividerSize;
    @ColorInt
    private int dividerColor;
    private Paint mPaint;
    private Context context;
    private int orientation;
    /**
     * The skipped divider belongs to the last attached child, which while scrolling need not be
     * the adapter's last item.
     */
    private boolean notDrawLastLine = true;//后面一条不画
    private int horizontal_offset;//间距
    private int vertical_offset;
    /**
     * horizontal_offset insets both ends of horizontal lines, and leftOffset or rightOffset
     * replaces it on its own side when positive.
     */
    private int leftOffset;//左偏移
    private int rightOffset;//右偏移


    public DividerItemDecoration(Context context, int orientation) {
        // Only the two public constants are accepted, because drawing and offsets branch on them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {//确定横向还是纵向的分隔线
            throw new IllegalArgumentException("invalid orientation");
        }
        this.context = context;
        this.orientation = orientation;
        // Stored in pixels, so every later computation works in pixels.
        dividerSize = DensityUtil.dip2px(context, 0.5f);//默认0.5dp
        dividerColor = ContextCompat.getColor(context, R.color.black_5);//默认颜色
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(dividerColor);
    }

    /**
     * 绘制纵向item分隔线
     */
    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        // The line spans the padded width and then each end is pulled in. For example, width 1080,
        // zero padding, horizontal_offset 16 and no side offsets give left 16 and right 1064,
        // while a positive leftOffset of 40 gives left 40 instead.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        if (leftOffset <= 0) {
            left += horizontal_offset;
        } else {
            left += leftOffset;
        }
        if (rightOffset <= 0) {
            right -= horizontal_offset;
        } else {
            right -= rightOffset;
        }
        for (int i = 0; i < childSize; i++) {
            if (notDrawLastLine && i == childSize - 1) {
                break;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just under the child's bottom margin, inside the gap that
            // getItemOffsets reserved.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Draws a bar to the right of each child for horizontal lists, spanning the padded height
     * shrunk by vertical_offset at the top and bottom.
     */
    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop() + vertical_offset;
        int bottom = parent.getHeight() - parent.getPaddingBottom() - vertical_offset;
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            if (notDrawLastLine && i == childSize - 1) {
                break;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == HORIZONTAL_LIST) {
            // Every item gets the gap, including the last, even when notDrawLastLine leaves that
            // gap unpainted.
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The mode names describe the list direction, so a horizontal list needs vertical bars and
        // a vertical list needs horizontal lines.
        if (orientation == HORIZONTAL_LIST) {
            drawVerticalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
        }
    }

    /**
     * 设置item分隔线的颜色
     */
    public void setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        //重新设置画笔颜色
        mPaint.setColor(this.dividerColor);
    }

    /**
     * 设置item分隔线大小
     *
     * @param dividerSize 单位：dp
     */
    public void setDividerSize(int dividerSize) {
        // Takes dp and stores pixels, and because the argument is an int, sub-dp sizes come only
        // from the 0.5dp default.
        this.dividerSize = DensityUtil.dip2px(context, dividerSize);
    }

    /**
     * 横向间距
     */
    public void setHorizontalOffset(int offset) {
        horizontal_offset = DensityUtil.dip2px(context, offset);
    }

    public void setHorizontalOffsetById(int id) {
        // Takes a dimension resource id whose value is already in pixels, which
        // getDimensionPixelOffset truncates to an int.
        horizontal_offset = context.getResources().getDimensionPixelOffset(id);
    }

    /**
     * 设置左边偏移
     */
    public void setLeftOffsetById(int offset) {
        // The argument is a dimension resource id, and its pixel value replaces horizontal_offset
        // at the left end when positive.
        leftOffset = context.getResources().getDimensionPixelOffset(offset);
    }

    public void setNotDrawLastLine(boolean notDrawLastLine) {
        this.notDrawLastLine = notDrawLastLine;
    }

    public void setRightOffsetById(int offset) {
        // Same as the left side, applied to the right end of horizontal lines.
        rightOffset = context.getResources().getDimensionPixelOffset(offset);
    }

    /**
     * 竖向间距
     */
    public void setVerticalOffset(int offset) {
        // Only drawVerticalDivider reads this value, so it affects HORIZONTAL_LIST mode alone.
        vertical_offset = DensityUtil.dip2px(context, offset);
    }
}
