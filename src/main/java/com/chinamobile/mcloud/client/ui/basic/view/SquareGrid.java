/*
 * Square container that measures its width from the parent's width spec and forces both dimensions
 * to that width before measuring its children, so a width of 300 gives a 300 by 300 box whatever
 * height the parent offered.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 宽高相等的正方形布局
 */
public class SquareGrid extends RelativeLayout{

	public SquareGrid(Context context) {
		super(context);
	}
	
	public SquareGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,heightMeasureSpec));  
	
		 int childWidthSize = getMeasuredWidth();  
		 // 高度和宽度一样  
		 heightMeasureSpec = widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,  
		                View.MeasureSpec.EXACTLY);  
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}
}
