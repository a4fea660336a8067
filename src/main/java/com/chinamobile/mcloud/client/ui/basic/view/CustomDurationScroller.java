/*
 * A Scroller that multiplies every five-argument startScroll duration by a settable factor,
 * default 1; a factor of 2 turns 250 ms into 500 ms.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    private double scrollFactor = 1;

    public CustomDurationScroller(Context context) {
        super(context);
    }


    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated to int, so 250 × 0.5 = 125 but 3 × 0.5 = 1.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }

}
