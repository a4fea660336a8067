/*
 * A TextView that always reports itself as focused.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true makes focus-dependent TextView behaviour, such as marquee scrolling, run
     * without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
