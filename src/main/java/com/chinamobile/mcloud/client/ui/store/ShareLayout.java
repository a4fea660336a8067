/*
 * Passes each size change of this LinearLayout to a single optional resize listener, after the
 * framework's own handling.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听者的布局
 */
public class ShareLayout extends LinearLayout {
    private onResizeListener mListener;

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (null != mListener) {
            mListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener; null stops further callbacks.
     */
    public void setOnResizeListener(onResizeListener l) {
        mListener = l;
    }

    public interface onResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

}
