/*
 * An ExpandableListView that sizes itself to the full height of all its rows, by replacing the
 * height constraint its parent passes in, so it can sit inside another scrolling container.
 */
package com.chinamobile.mcloud.client.cloudmigrate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * @Description: 可嵌套使用的ExpandableListView，高度按全部内容测量
 */
public class NestedExpandListView extends ExpandableListView {

    public NestedExpandListView(Context context) {
        super(context);
    }

    public NestedExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the 30 bits a MeasureSpec holds beside its mode; AT_MOST
        // with this huge limit lets the list measure all rows instead of a bounded height.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
