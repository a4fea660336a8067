/*
 * Container that measures its first child at its natural height and lays it out bottom-aligned.
 * When the container is shorter than the child, the child's top extends above the container. Only
 * the first child is measured and positioned, and its layout params carry margins.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 刷新挂载布局.
 */

public class RefreshHeaderLayout extends ViewGroup {

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the container in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count > 0) {
            // An UNSPECIFIED height spec lets the child take its full natural height, whatever the
            // container's own height is.
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0, h, 0);
        }

        // The container's own size comes from its specs and suggested minimum size, independent of
        // the child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutChildren() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int childCount = getChildCount();
        if (childCount > 0) {
            View child = getChildAt(0);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            // 子视图底部与本布局底部对齐
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // Shifting up by the excess of child height over container height aligns the bottoms.
            // Example: child 200 and container 50, with no padding or top margin, give top -150
            // and bottom 50.
            int top = paddingTop + lp.topMargin - (measuredHeight - h);
            child.layout(left, top, measuredWidth + left, measuredHeight + top);
        }
    }

    /**
     * Margin-aware params. The generate methods give children this type, which the
     * MarginLayoutParams cast in layoutChildren relies on.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
