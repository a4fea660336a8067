/*
 * A TextView that centers its left drawable and text as one block, by shifting the canvas before
 * the normal drawing runs.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 1. 图标居中的TextView
 * 2. 功能:
 * -  文本内容居中, 包括(Drawable图标和text文本)
 */

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 有左侧图标时，将图标和文本整体水平平移到控件中间
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // The block width is the text width plus the drawable width plus the drawable
                // padding, with the whole text measured as one line. For example, a 300-wide view
                // with text 100, icon 24 and padding 8 gives a block of 132, so drawing shifts
                // right by 84. Without a left drawable nothing is shifted.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                //居中
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
