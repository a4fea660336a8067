/*
 * Title-bar background image whose height comes from resources, not from the parent. onMeasure
 * takes the full offered width and the common title-bar height. It adds the status-bar height when
 * setPaddingTop(true) was called and the device runs API 19 or later. Both heights are read once
 * in the constructor, while the flag is read on every measure.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.obletec.mgreadsdkbase.R;

public class CommonToolBarImageView extends AppCompatImageView {

    private int statusBarHeight = 0;
    private int commonHeight = 0;
    private boolean isPaddingTop;

    public CommonToolBarImageView(Context context) {
        this(context, null);
    }

    public CommonToolBarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatusBarHeight();
    }

    public void initStatusBarHeight() {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // getDimension returns a float, and the cast drops the fraction.
        commonHeight = (int) getResources().getDimension(R.dimen.mg_read_sdk_comm_common_title_bar_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int finalPadding = commonHeight;
        // Example: with a 48 px title bar and a 24 px status bar, this gives 72 px when padding is
        // on under API 19 or later, and 48 px otherwise.
        if (isPaddingTop && Build.VERSION.SDK_INT >= 19) {
            finalPadding = commonHeight + statusBarHeight;
        }
        setMeasuredDimension(mWidthSize, finalPadding);

    }

    public void setPaddingTop(boolean paddingTop) {
        this.isPaddingTop = paddingTop;
    }
}
