/*
 * A GridLayoutManager that passes every constructor through unchanged and turns off predictive
 * item animations.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MainGridLayoutManager extends GridLayoutManager {
    public MainGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MainGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MainGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Returning false makes RecyclerView use simple item animations instead of predictive ones for
     * items that appear or disappear.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
