/*
 * Measures an ImageView so that, when view-bounds adjustment is on and exactly one side is fixed
 * by the parent, the other side follows the drawable's intrinsic aspect ratio. The override of
 * setAdjustViewBounds stores the flag in mAdjustViewBounds, which onMeasure reads. Every other
 * case falls through to the default ImageView measurement. Inside a scrolling ancestor the derived
 * side is not clamped to the size the parent offers.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AdjustableImageView extends ImageView {


    public AdjustableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // With no drawable there is no aspect ratio to follow, so the default measurement is used.
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (mAdjustViewBounds) {
            int dWidth = d.getIntrinsicWidth();
            int dHeight = d.getIntrinsicHeight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                // Width should be proportional to height
                int width = heightSize * dWidth / dHeight;

                // Example: an exact height of 200 and a 400x100 drawable give a width of
                // 200*400/100 = 800. A scrolling ancestor keeps 800; otherwise the width is capped
                // at the offered width.
                if (isInScrollingContainer_2()) {
                    setMeasuredDimension(width, heightSize);
                } else {
                    setMeasuredDimension(Math.min(width, widthSize),
                            Math.min(heightSize, heightSize));
                }
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Height should be proportional to width
                int height = widthSize * dHeight / dWidth;
                // Mirror case: an exact width of 300 and a 400x100 drawable give a height of
                // 300*100/400 = 75. It is capped by the offered height unless a scrolling ancestor
                // is found.
                if (isInScrollingContainer_2()) {
                    setMeasuredDimension(widthSize, height);
                } else {
                    setMeasuredDimension(Math.min(widthSize, widthSize),
                            Math.min(height, heightSize));
                }
            } else {
                // Neither or both dimensions are exact: fall back to the default ImageView measurement.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Copy of the adjust-view-bounds flag kept so onMeasure can read it; setAdjustViewBounds below
     * writes it.
     */
    boolean mAdjustViewBounds;

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        mAdjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    /**
     * Walks up the parent chain and returns true at the first ViewGroup ancestor whose
     * shouldDelayChildPressedState is true, treating that ancestor as a scrolling container. It
     * returns false on reaching a non-ViewGroup parent or the root.
     */
    private boolean isInScrollingContainer_2() {
        ViewParent p = getParent();
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }


    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
