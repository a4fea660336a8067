/*
 * An image view whose rounding setters all edit one lazily created RoundingParams and push it to
 * the hierarchy. Border, corner radius and the subclass shapes therefore build up on the same
 * object.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

public class CMRoundImageView extends CMImageView {

    private RoundingParams mRoundingParams;

    public CMRoundImageView(Context context) {
        super(context);
    }

    public CMRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CMRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Package-private so the circle and corner subclasses edit this same instance.
     */
    RoundingParams getRoundingParams(){
        if(mRoundingParams == null){
            mRoundingParams = new RoundingParams();
        }
        return mRoundingParams;
    }

    /**
     * Border width defaults to 1.
     */
    public void setBorder(int color){
        setBorder(color,1f);
    }
    public void setBorder(int color, float width){
        getRoundingParams().setBorder(color,width);
        getHierarchy().setRoundingParams((getRoundingParams()));
    }
    public void setRoundRadius(float radius){
        getRoundingParams().setCornersRadius(radius);
        getHierarchy().setRoundingParams((getRoundingParams()));
    }
}
