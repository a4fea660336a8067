/*
 * A LinearLayout that copies its own pressed state to each direct child whenever its drawable
 * state is refreshed, then has each child refresh its own drawables, so the children show the
 * pressed look together with the layout.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleLinearLayout extends LinearLayout {
	public SimpleLinearLayout(Context context) {  
        super(context);  
    }  
	
	public SimpleLinearLayout(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }
	
	@Override  
    public void refreshDrawableState() {  
        super.refreshDrawableState();  
        // 当SimpleLinearLayout的状态改变时，还需要将pressed状态传递给它的所有子View
        try {
            boolean pressed = isPressed();  
            int count = getChildCount();  
            for (int i = 0; i < count; i++) {  
                View v = getChildAt(i);  
                // The child is pressed first and then refreshed, so its drawable state picks up
                // the new pressed flag.
                v.setPressed(pressed);  
                v.refreshDrawableState();  
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 

}
