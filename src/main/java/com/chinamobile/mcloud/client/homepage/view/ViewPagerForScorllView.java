/*
 * Sizes a view pager vertically to fit the page at the current index. onMeasure measures that
 * child with unbounded height, then forces the pager to an exact height. That height is the
 * child's height plus 40dp when the child reaches the screen height, and the screen height minus
 * 70dp otherwise. caculatiHeigth applies a similar rule through the layout params, reusing the
 * width spec saved by the last onMeasure, so it relies on a measure pass having run first.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

/**
 * @description 动态展示内容自适应布局
 */
public class ViewPagerForScorllView extends ViewPager {

    private Context mContext;
    /**
     * Width spec saved by the last onMeasure; 0 until then.
     */
    private int width = 0;

    public ViewPagerForScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public ViewPagerForScorllView(Context context) {
        this(context,null);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }
    /**
     * Here the cut-off is the screen height minus 70dp rather than the full screen height. For
     * example, at 3 pixels per dp on a 1920px screen, a 1750px child gives 1870 and a 1000px child
     * gives 1710. With no child at the current index the height is set to 0. Any exception, such
     * as null layout params, is printed and not rethrown.
     */
    public void caculatiHeigth() {
        try {
            //获取当前界面上显示的View
            int childCount = getChildCount();
            int position = getCurrentItem();
            int height = 0;
            if (childCount>position) {
                View view = getChildAt(getCurrentItem());

                //对view进行测量，计算所需要的高度
                view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int heightMy = view.getMeasuredHeight();
                if (heightMy > 0 && heightMy >= (ScreenUtil.getScreenHeight(mContext) - DensityUtil.dip2px(mContext,70)))
                    height =  heightMy+DensityUtil.dip2px(mContext,40);
                else
                    height = ScreenUtil.getScreenHeight(mContext) - DensityUtil.dip2px(mContext, 70);
            }
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = widthMeasureSpec;
        //获取当前界面上显示的View
        int childCount = getChildCount();
        int position = getCurrentItem();
        int height = 0;
        // The child at index getCurrentItem() is used; if fewer children are attached, height
        // stays 0 and the pager is measured with an exact height of 0.
        if (childCount>position) {
            View view = getChildAt(getCurrentItem());

            //对view进行测量，计算所需要的高度
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int heightMy = view.getMeasuredHeight();

            // For example, at 3 pixels per dp on a 1920px screen, a 2000px child gives 2120 and a
            // 1800px child gives 1710.
            if (heightMy > 0 && heightMy >= ScreenUtil.getScreenHeight(mContext))
                height = heightMy + DensityUtil.dip2px(mContext, 40);
            else
                height = ScreenUtil.getScreenHeight(mContext) - DensityUtil.dip2px(mContext, 70);
        }
        LogUtilsFile.i("onmeasuer", "height:" + height);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
