/*
 * Lays its children out left to right in rows, starting a new row whenever the next child's
 * margin-inclusive width would pass the available width, and can cap how many rows are shown.
 * onMeasure and onLayout repeat the same wrapping walk over the children. onMeasure totals the
 * widest row and the summed row heights, while onLayout gathers each row in lineViews and hands it
 * to setChildPosition with that row's top. Both passes reset isHideChildView, then set it and stop
 * the walk when a child would start a row past the cap. Every child's layout params are cast to
 * MarginLayoutParams, which the generate overrides supply.
 */
package com.chinamobile.fakit.business.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup
{
    /**
     * Views of the row currently being collected in onLayout; cleared at the start of each layout
     * pass and whenever a new row begins.
     */
    private List<View> lineViews = new ArrayList<View>();
    
    /**
     * Row cap; 0 means unlimited, and setMaxShowLineNumber turns negatives into 0.
     */
    private int maxShowLineNumber = 0;
    
    /**
     * True after the last measure or layout pass stopped before reaching every child because the
     * row cap was hit.
     */
    private boolean isHideChildView = false;
    
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    public FlowLayout(Context context)
    {
        super(context);
    }
    
    public FlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * Places the views in lineViews side by side from x = 0, each top at t plus its top margin,
     * advancing x by width plus both margins; e.g. widths 80 and 60 with 10px side margins put the
     * first left at 10 and the second at 100+10 = 110.
     */
    private void setChildPosition(int t)
    {
        int left = 0;
        int top = t;
        for (int j = 0; j < lineViews.size(); j++)
        {
            View v = lineViews.get(j);
            MarginLayoutParams vlp = (MarginLayoutParams)v.getLayoutParams();
            int l = left + vlp.leftMargin;
            int tt = top + vlp.topMargin;
            v.layout(l, tt, l + v.getMeasuredWidth(), tt + v.getMeasuredHeight());
            left += v.getMeasuredWidth() + vlp.leftMargin + vlp.rightMargin;
        }
        
    }
    
    /**
     * Children added without params get margin-aware ones, so the MarginLayoutParams casts in
     * onMeasure and onLayout hold.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Reads the margins declared in XML for inflated children.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }
    
    public int getMaxShowLineNumber()
    {
        return maxShowLineNumber;
    }
    
    public boolean isHideChildView()
    {
        return isHideChildView;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Rows wrap at the view's full width, and the first row starts at y = 0 regardless of the
        // t argument.
        int right = getWidth();
        int top = 0;
        int width = 0;
        int height = 0;
        int currentViewWidth = 0;
        int currentViewHeight = 0;
        int currentLine = 1;
        
        lineViews.clear();
        isHideChildView = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams)childView.getLayoutParams();
            currentViewWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            currentViewHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child always starts the first row, even if wider than the view. With a
            // 300px width and children 120, 120 and 100 wide, the third gives 240+100 = 340 > 300
            // and opens a second row.
            if (i != 0 && width + currentViewWidth > right)
            {
                //开始布置上一行的view
                setChildPosition(top);
                
                // The previous row is already placed; with a cap of 2 and currentLine at 2, the
                // child that wrapped and all after it are left unplaced and the hide flag is set.
                if (maxShowLineNumber != 0 && currentLine >= maxShowLineNumber)
                {
                    isHideChildView = true;
                    break;
                }
                currentLine++;
                // The new row starts below the previous row's tallest margin-inclusive child.
                top += height;
                width = currentViewWidth;
                height = currentViewHeight;
                lineViews.clear();
                lineViews.add(childView);
            }
            else
            {
                width += currentViewWidth;
                height = Math.max(height, currentViewHeight);
                lineViews.add(childView);
            }
            
            // The last row is placed here, since no later child triggers the wrap branch for it.
            if (i == count - 1)
            {
                setChildPosition(top);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int right = MeasureSpec.getSize(widthMeasureSpec);
        int rightMode = MeasureSpec.getMode(widthMeasureSpec);
        int bottom = MeasureSpec.getSize(heightMeasureSpec);
        int bottomMode = MeasureSpec.getMode(heightMeasureSpec);
        
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int currentViewWidth = 0;
        int currentViewHeight = 0;
        int currentLine = 1;
        isHideChildView = false;
        
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            // Children are measured with the parent's own specs; margins are then added so the row
            // arithmetic matches onLayout's and both passes wrap at the same children.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams)child.getLayoutParams();
            currentViewWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            currentViewHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (i != 0 && lineWidth + currentViewWidth > right)
            {
                // Closes the finished row; on a cap break the row the wrapping child would open is
                // not counted in the height.
                width = Math.max(width, lineWidth);
                height += lineHeight;
                if (maxShowLineNumber != 0 && currentLine >= maxShowLineNumber)
                {
                    isHideChildView = true;
                    break;
                }
                currentLine++;
                lineWidth = currentViewWidth;
                lineHeight = currentViewHeight;
            }
            else
            {
                lineWidth += currentViewWidth;
                lineHeight = Math.max(lineHeight, currentViewHeight);
            }
            
            // Adds the last row, which no wrap ever closes.
            if (i == count - 1)
            {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        
        // An EXACTLY spec gives the spec size; in any other mode the summed content size is
        // reported.
        setMeasuredDimension(rightMode == MeasureSpec.EXACTLY ? right : width,
            bottomMode == MeasureSpec.EXACTLY ? bottom : height);
    }
    
    /**
     * Negative values become 0, meaning no cap; layout and redraw are requested only when the
     * value actually changes.
     */
    public void setMaxShowLineNumber(int maxShowLineNumber)
    {
        if (maxShowLineNumber < 0)
        {
            maxShowLineNumber = 0;
        }
        
        if (this.maxShowLineNumber != maxShowLineNumber)
        {
            this.maxShowLineNumber = maxShowLineNumber;
            requestLayout();
            invalidate();
        }
    }
    
}
