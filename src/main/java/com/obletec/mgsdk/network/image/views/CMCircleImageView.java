/*
 * A rounded image view whose constructors all switch its shared rounding params to a full circle.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.util.AttributeSet;

public class CMCircleImageView extends CMRoundImageView {
    public CMCircleImageView(Context context) {
        super(context);
        init();
    }

    public CMCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CMCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after super so the hierarchy exists. The circle flag is set on the params kept by
     * CMRoundImageView, which are then handed to the hierarchy.
     */
    private void init() {
        getRoundingParams().setRoundAsCircle(true);
        getHierarchy().setRoundingParams((getRoundingParams()));
    }
}
