/*
 * A RelativeLayout that gives press feedback by setting every child's alpha to 0.4 while the
 * layout is pressed or focused and back to 1 otherwise. The alpha is recomputed on each drawable
 * state change the platform reports.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TransRelativeLayout extends RelativeLayout {
    public TransRelativeLayout(Context context) {
        super(context);
    }

    public TransRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void changeDrawableState(){
        int count =getChildCount();
        for(int i = 0 ;i< count; i++){
            View view = getChildAt(i);
            if (isPressed() || isFocused()) {
                view.setAlpha(0.4f);
            } else {
                view.setAlpha(1);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // The base handling runs first, then the children are adjusted to the current pressed and
        // focused flags.
        super.drawableStateChanged();
        changeDrawableState();
    }

}
