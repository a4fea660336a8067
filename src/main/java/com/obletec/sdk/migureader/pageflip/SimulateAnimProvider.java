package com.obletec.sdk.migureader.pageflip;

import android.content.Context;

/**
 * The "simulate" flip mode. The page is turned as a sheet drawn over the next one, the way the
 * cover mode draws it.
 */
public class SimulateAnimProvider extends TranslateAnimProvider {

    public SimulateAnimProvider(Context context, PageAnimObserver observer) {
        super(context, observer);
    }

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_SIMULATE;
    }
}
