/*
 * An ImageView that, when adjust-view-bounds is on and exactly one side's measure spec is EXACTLY,
 * sizes the other side from the drawable's aspect ratio. setAdjustViewBounds stores the flag
 * locally so onMeasure can read it. With no drawable, the flag off, or both or neither side exact,
 * measuring falls back to ImageView's own logic.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AdjustableImageView extends ImageView {

    /**
     * Written only through setAdjustViewBounds and false until that is called.
     */
    boolean mAdjustViewBounds;

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isInScrollingContainer_2() {
        // Walks up the ancestors and returns true as soon as any ViewGroup asks to delay its
        // children's pressed state, as scrolling containers do. The walk stops at the first parent
        // that is not a ViewGroup.
        for (ViewParent p = getParent(); p != null && p instanceof ViewGroup; p = p.getParent()) {
            if (((ViewGroup)p).shouldDelayChildPressedState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (mAdjustViewBounds == true) {
            int mDrawableWidth = d.getIntrinsicWidth();
            int mDrawableHeight = d.getIntrinsicHeight();
            int widthSize;
            int heightSpecSize;
            int heightSpecMode;
            int widthSpecMode;
            int resizeWidth;
            int resizeHeight;
            heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);


            boolean resized = false;
            // Width fixed: height follows the drawable ratio with integer division. For example,
            // width 300 and a 200x100 drawable give height 300*100/200 = 150.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY) {
                resizeWidth = widthSize;
                resizeHeight = (resizeWidth * mDrawableHeight) / mDrawableWidth;
                // Inside a scrolling container the computed size is used unclamped. Elsewhere each
                // side is capped at its spec size unless that spec is unspecified.
                if (isInScrollingContainer_2()) {
                    setMeasuredDimension(resizeWidth, resizeHeight);
                }else {
                    // Width stays at widthSize. With an AT_MOST height of 120, a computed 150 is
                    // cut to 120 and the ratio is lost; an UNSPECIFIED height keeps 150.
                    setMeasuredDimension(Math.min(resizeWidth, widthSize), heightSpecMode == MeasureSpec.UNSPECIFIED ? resizeHeight : Math.min(resizeHeight, heightSpecSize));
                }
                resized = true;
            } else if (heightSpecMode == MeasureSpec.EXACTLY && widthSpecMode != MeasureSpec.EXACTLY) {
                resizeHeight = heightSpecSize;
                // Height fixed: for example, height 100 and a 200x100 drawable give width
                // 100*200/100 = 200.
                resizeWidth = (resizeHeight * mDrawableWidth) / mDrawableHeight;
                if (isInScrollingContainer_2()) {
                    setMeasuredDimension(resizeWidth, resizeHeight);
                }else {
                    // Unlike the width-fixed branch, width is capped at widthSize whatever its
                    // mode is.
                    setMeasuredDimension(Math.min(resizeWidth, widthSize), Math.min(resizeHeight, heightSpecSize));
                }
                resized = true;
            }

            // Reached when both sides or neither side are EXACTLY.
            if (resized == false) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        mAdjustViewBounds = adjustViewBounds;
        // Also passes the flag to ImageView so its own measuring, used in the fallback cases, sees
        // the same setting.
        super.setAdjustViewBounds(adjustViewBounds);
    }
}
