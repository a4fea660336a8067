/*
 * Wraps a 500 ms vertical slide of one view. In disappear mode the view moves down from its place
 * by its own height; otherwise it rises by its own height into place. When a disappear slide ends,
 * the view is set GONE and an optional second view given through setTarget2 is made visible. An
 * appear slide changes no visibility, so its target must already be visible when startAnimation is
 * called.
 */
package com.chinamobile.mtkit.meituselect.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BeautifyAnimation {
    private String TAG = BeautifyAnimation.class.getSimpleName();
    private Animation   animation;
    private View target;
    private View target2;
    private boolean      isDisappear;

    public BeautifyAnimation(final View target, final boolean isDisappear){
        this.target = target;
        this.isDisappear = isDisappear;
        // The offsets are fractions of the target's own size: Y going from 0 to 1.0 moves the view
        // down one full height.
        if(isDisappear){
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        }else{
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f);
        }
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "onAnimationStart animation:"+animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "onAnimationEnd animation:"+animation);
                target.clearAnimation();
                if(isDisappear) {
                    target.setVisibility(View.GONE);
                    // target2 is read only here, when the slide ends, so setTarget2 takes effect
                    // if it is called at any point before then.
                    if(target2!=null) {
                        target2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d(TAG, "onAnimationRepeat animation:"+animation);
            }
        });

    }

    public void setTarget2(View target2) {
        this.target2 = target2;
    }

    public void startAnimation() {
        target.startAnimation(animation);
    }
}
