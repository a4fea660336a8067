/*
 * A rounded image view that adds per-corner radii on top of the rounding params kept by
 * CMRoundImageView.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CMCornersImageView extends CMRoundImageView {
    public CMCornersImageView(Context context) {
        super(context);
    }

    public CMCornersImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCornersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Radii go clockwise from top-left. Other settings already on the shared params, such as a
     * border, stay as they were.
     */
    public void setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        getRoundingParams().setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        getHierarchy().setRoundingParams((getRoundingParams()));
    }
}
