package com.obletec.migureadsdk.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * SDK首页的Tab容器: each tab holds one fragment in the real content area.
 */
public class FastFragmentTabHost extends FragmentTabHost {

    public FastFragmentTabHost(Context context) {
        super(context);
    }

    public FastFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
