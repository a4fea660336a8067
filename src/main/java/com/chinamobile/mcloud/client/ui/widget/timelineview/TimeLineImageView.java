/*
 * Lays out up to three adapter-supplied item views in one horizontal row and splits the usable
 * width evenly among them. onMeasure works out the width only on the first measure or after
 * reInitView, and each time it does so it rebuilds the children through notifyDataSetChanged. The
 * adapter's change listener, set in setAdapter, also rebuilds them. A rebuild before any width is
 * known adds nothing.
 */
package com.chinamobile.mcloud.client.ui.widget.timelineview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class TimeLineImageView extends LinearLayout {
    private final String TAG = TimeLineImageView.class.getSimpleName();
    /**
     * This cap matches the divisor of three and the two gaps used to compute itemWidth.
     */
    private final int MAX_SHOW_COUNT = 3;
    private int width;
    private int itemWidth;
    /**
     * Instance initializers run after the superclass constructor, so getContext() already works
     * here.
     */
    private int itemSpace = DensityUtil.dip2px(getContext(), 5);
    private CustomAdapter adapter;
    private Context context;

    // 是否是多窗口 多窗口的话 宽度必须指定
    private int multiWindowsScreenWidth;
    private boolean isNeedReInitView;

    public TimeLineImageView(Context context) {
        this(context, null);
    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED; a width of 0 makes
     * notifyDataSetChanged add no children.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {// EXACTLY 需要定值 AT_MOST 看情况，但是不能超过parent 给的值  UNSPECIFIED 我们赋值为0
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = MeasureSpec.getSize(measureSpec);
            } else {
                specSize = 0;
            }
        }
        return specSize;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        // Children are removed before these early returns, so an empty adapter or an unmeasured
        // width leaves the row blank.
        if (adapter == null || adapter.getCount() == 0) return;

        if (width == 0) return;

        int itemCount = adapter.getCount();
        itemCount = itemCount > MAX_SHOW_COUNT ? MAX_SHOW_COUNT : itemCount;
        for (int i = 0; i < itemCount; i++) {
            View itemView = adapter.getView(this, i);
            if (itemView == null) {
                throw new NullPointerException("item layout is null, please check getView()...");
            }

            // Every item gets the computed itemWidth and a fixed 124dp height, and each item after
            // the first gets a left margin of itemSpace, so three items and two gaps fill the
            // width.
            LayoutParams layoutParams = new LayoutParams(itemWidth, DensityUtil.dip2px(getContext(), 124));
            if (i != 0) {
                layoutParams.setMargins(itemSpace, 0, 0, 0);
            }
            itemView.setLayoutParams(layoutParams);
            addView(itemView);
        }
    }

    /**
     * For example, a 1080px width with no padding and an itemSpace of 15px at density 3 gives an
     * itemWidth of (1080 - 30) / 3 = 350.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.d(TAG, "on onMeasure()..........");

        // 宽度尚未确定或需要重新初始化时，才重新计算宽度并加载
        if (width == 0 || isNeedReInitView) {
            width = measureWidth(widthMeasureSpec);
            if (isNeedReInitView) {
                // A pending reinit replaces the measured width, and padding is still subtracted
                // afterwards.
                width = multiWindowsScreenWidth;
                isNeedReInitView = false;
            }
            // 减去padding后剩余可用的宽度
            width = width - getPaddingLeft() - getPaddingRight();
            // item控件宽度
            itemWidth = (width - itemSpace * 2) / 3;
            // 重新设置布局
            notifyDataSetChanged();
        }

        LogUtil.d(TAG, "onMeasure width:" + width);
        LogUtil.d(TAG, "onMeasure itemWidth:" + itemWidth);


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.d(TAG, "on onWindowFocusChanged().........." + itemWidth);
    }


    //重新设置布局
    public void reInitView(int screenWidth) {
        isNeedReInitView = true;
        // Treats screenWidth as dp, subtracts 32 and converts to px, so 360 at density 3 gives
        // 984; requestLayout makes onMeasure apply it.
        multiWindowsScreenWidth = (int) ((screenWidth - 32) * context.getResources().getDisplayMetrics().density);
        requestLayout();

    }

    public TimeLineImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    /**
     * The adapter must not be null because its listener is set at once.
     */
    public void setAdapter(CustomAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnNotifyDataSetChangedListener(new CustomAdapter.OnNotifyDataSetChangedListener() {
            @Override
            public void OnNotifyDataSetChanged() {
                TimeLineImageView.this.notifyDataSetChanged();
            }
        });
    }


}
