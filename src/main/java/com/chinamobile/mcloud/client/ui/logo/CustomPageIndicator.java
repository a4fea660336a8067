package com.chinamobile.mcloud.client.ui.logo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 引导页的页码圆点：先设置页数、选中/未选中图和间距，再 initView() 建立圆点
 */
public class CustomPageIndicator extends LinearLayout {

    private int mPageCount;
    private int mPageMargin;
    private Drawable mSelectedDrawable;
    private Drawable mUnSelectedDrawable;

    public CustomPageIndicator(Context context) {
        this(context, null);
    }

    public CustomPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        mSelectedDrawable = selectedDrawable;
    }

    public void setUnSelectedDrawable(Drawable unSelectedDrawable) {
        mUnSelectedDrawable = unSelectedDrawable;
    }

    /**
     * @param pageMargin 相邻圆点的间距(px)
     */
    public void setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
    }

    public void initView() {
        removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(mUnSelectedDrawable);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = mPageMargin;
            }
            addView(dot, params);
        }
    }

    public void setPageSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == index ? mSelectedDrawable : mUnSelectedDrawable);
        }
    }
}
