/*
 * LinearLayout that reports every size change, with new and old width and height, to one optional
 * listener.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    private OnResizeListener mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The super call runs first; with no listener set, the change is ignored.
        super.onSizeChanged(w, h, oldw, oldh);
        if(mListener != null)
            mListener.onResize(w, h, oldw, oldh);
    }

    /**
     * A new listener replaces the old one, and null removes it.
     */
    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    public interface OnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

}
