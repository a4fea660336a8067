/*
 * Dims every direct child to 40% alpha while the layout is pressed or focused, and restores full
 * opacity otherwise. drawableStateChanged, which the framework calls whenever the view's state
 * changes, triggers the update.
 */
package com.chinamobile.fakit.common.custom;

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

    private void changeDrawableState(){
        int count = getChildCount();
        for(int i = 0;i<count;i++){
            View view = getChildAt(i);
            // The state is the layout's own, so all children fade together; alpha on a child also
            // fades its whole subtree.
            if(isPressed() || isFocused()){
                view.setAlpha(0.4f);
            }
            else{
                view.setAlpha(1f);
            }
        }

    }

    @Override
    protected void drawableStateChanged() {
        // Calling super first updates the layout's own drawable state before the children are
        // adjusted.
        super.drawableStateChanged();
        changeDrawableState();
    }
}
