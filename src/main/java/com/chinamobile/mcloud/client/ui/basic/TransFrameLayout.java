/*
 * A FrameLayout that dims every child to 40% opacity while the layout itself is pressed or
 * focused, and restores full opacity otherwise. The platform calls drawableStateChanged whenever
 * those states change, and the override reapplies the alpha to all children each time.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TransFrameLayout extends FrameLayout {

    public TransFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TransFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TransFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overwrites any alpha a child set on its own: a child at 0.5 becomes 1 after the first
     * unpressed state change.
     */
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
        super.drawableStateChanged();
        changeDrawableState();
    }
}
