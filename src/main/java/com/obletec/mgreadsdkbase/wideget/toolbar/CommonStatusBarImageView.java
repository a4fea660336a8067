/*
 * An image view that measures to the full offered width and exactly the status-bar height,
 * ignoring the height the parent asks for. StatusBarUtils supplies that height once, at
 * construction, so later changes to it are not picked up.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CommonStatusBarImageView extends AppCompatImageView {
    private int statusBarHeight = 0;

    public CommonStatusBarImageView(Context context) {
        super(context);
        initStatusBarHeight();
    }

    public CommonStatusBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStatusBarHeight();
    }

    public CommonStatusBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatusBarHeight();
    }

    public void initStatusBarHeight() {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still runs first, but its result is replaced straight away.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes only the size part of the spec, so under an UNSPECIFIED width this may be 0.
        final int mWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mWidthSize, statusBarHeight);
    }
}
