/*
 * Extends the stock list with a scroll-offset query, a key handler that first cancels a stored
 * touch event, and a guarded fast-scroll setter.
 */
package com.obletec.mgreadsdkbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MgReadBlockListView extends ListView {
    private int paddingTop;// 上边距
    private int paddingLeft;// 左边距
    public MotionEvent e = null;

    public MgReadBlockListView(Context context) {
        super(context);
        getPaddingValue();
    }

    public MgReadBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaddingValue();
    }

    /**
     * Padding is read only at construction, so later padding changes are not seen by
     * getAcurateScrollY.
     */
    private void getPaddingValue() {
        paddingLeft = this.getPaddingLeft();
        paddingTop = this.getPaddingTop();
    }

    /**
     * 获取精确的滚动值
     * 
     * @return 滚动值
     */
    public int getAcurateScrollY() {
        // 有子项时
        if (getChildCount() > 0) {
            // Probes one pixel inside the padded top-left corner; pointToPosition gives -1 when no
            // row is there.
            int position = pointToPosition(paddingLeft + 1, paddingTop + 1);
            // 如当前显示非第一项
            if (position != 0) {
                // Any other position, including -1, yields the flag 1 rather than a pixel offset.
                return 1;
            } else {
                // 返回对应的位移值
                View v = getChildAt(0);
                // A first row whose top is at -35 means 35 pixels scrolled.
                return -v.getTop();
            }
        } else {
            // 无子项返回0
            return 0;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        requestLayout();
        super.onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The stored event is rewritten to ACTION_CANCEL in place and replayed so a pending press
        // ends; failures are printed and the key is still handled.
        try {
            // 取消listview的长按操作
            if (e != null) {
                e.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        return result;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Exceptions from the framework call are printed, not thrown.
        try {
            super.setFastScrollEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
