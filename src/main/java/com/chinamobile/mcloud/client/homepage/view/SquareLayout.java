/*
 * Measures as a square whose side is the width it is given, whatever height the parent offers.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * 固定正方形
 */
public class SquareLayout extends ConstraintLayout {


    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    /**
     * getDefaultSize with a minimum of 0 yields the spec size for EXACTLY and AT_MOST, and 0 for
     * UNSPECIFIED. For example, width EXACTLY 300px with height AT_MOST 800px lays out at 300 by
     * 300, while an UNSPECIFIED width gives 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ConstraintLayout.getDefaultSize(0, widthMeasureSpec);
        int height = ConstraintLayout.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        //这里是固定为正方形控件，边长取测得的宽度
        int smallSize = getMeasuredWidth();
        int widthMeasureMode = MeasureSpec.EXACTLY;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(smallSize, widthMeasureMode);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
