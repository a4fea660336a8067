/*
 * Arranges its visible children left to right, like a flow layout, and wraps to a new row when the
 * next child would pass the available width. onMeasure measures each child and counts the wrapped
 * rows. It also stores the tallest child height plus VPAD in mHeight as one shared row height.
 * onLayout repeats the same wrapping walk using the stored mHeight, so it relies on onMeasure
 * having run first. Children in a row are HPAD pixels apart.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ContactGroup extends ViewGroup {
    private static final int HPAD = 2, VPAD = 2;
    private int width, height;
    private int left, top;
    private int childHeightMeasureSpec;
    /**
     * Row pitch shared by measure and layout: the tallest visible child's height plus VPAD. It is
     * reset to zero at the start of each measure pass.
     */
    private int mHeight;
    
    public ContactGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int width = r - l;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    // Every row advances by the same mHeight, so a row of short children still
                    // takes the height of the tallest child in the whole group.
                    yPos += mHeight;
                }
                
                child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
                xPos += childWidth + HPAD;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        left = getPaddingLeft();
        top = getPaddingTop();
        
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A child gets a height bound only when the parent's height is AT_MOST; EXACTLY and
        // UNSPECIFIED both let children choose their own height.
        if (mode == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        mHeight = 0;
        int rows = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                mHeight = Math.max(mHeight, childH + VPAD);
                if (left + childW > width) {
                    left = getPaddingLeft();
                    rows++;
                }
                left += childW + HPAD;
            }
        }
        
        // Worked example with zero padding, width 100 and three 40x20 children: mHeight is 22 and
        // left goes 42, then 84. Then 84+40 exceeds 100, so rows becomes 1. That makes top 22, an
        // UNSPECIFIED height 22+22, and 46 after the final VPAD.
        top += rows * mHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = top + mHeight; 
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // AT_MOST keeps the smaller of the available height and the content height; EXACTLY
            // keeps the full spec height minus vertical padding.
            if (top + mHeight < height) {
                height = top + mHeight;
            }
        }
        
        height += VPAD;
        // The measured width is the spec size minus horizontal padding, whatever the children's
        // combined width.
        setMeasuredDimension(width, height);
    }
}
