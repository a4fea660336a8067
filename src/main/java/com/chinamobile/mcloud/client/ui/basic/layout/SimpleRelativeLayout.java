/*
 * A RelativeLayout that mirrors its own pressed state onto each direct child whenever its drawable
 * state is refreshed, so the children draw pressed feedback together with the parent.
 */
package com.chinamobile.mcloud.client.ui.basic.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SimpleRelativeLayout extends RelativeLayout {
    public SimpleRelativeLayout(Context context) {
        super(context);
    }

    public SimpleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Propagate the pressed state to all children
    public void refreshDrawableState() {
        // The parent's own state is refreshed first. Any exception raised while updating a child
        // is printed and swallowed, so the children after the failing one keep their previous
        // pressed state.
        super.refreshDrawableState();
        try {
            boolean pressed = isPressed();
            int i = 0;
            while (i < getChildCount()) {
                View child = getChildAt(i);
                child.setPressed(pressed);
                child.refreshDrawableState();
                i += 1;
            }
            return;}catch(Exception e){
            e.printStackTrace();}
    }
}
