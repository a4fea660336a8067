/*
 * ListView that measures itself at full content height so it can sit inside a scrolling parent.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // An AT_MOST spec with a very large bound lets every row be measured; shifting right
            // by 2 keeps the size within the bits a MeasureSpec holds. On any exception the
            // original height spec is used.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }catch (Exception e){
            LogUtil.d("wxp",e.toString());
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
