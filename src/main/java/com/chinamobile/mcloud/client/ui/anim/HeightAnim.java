/*
 * Animates a view's layout height between two values. The constructor builds an int ValueAnimator,
 * each frame writes the current value into the view's layout params and passes it to the optional
 * listener, and start(duration) runs it.
 */
package com.chinamobile.mcloud.client.ui.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnim {
    ValueAnimator animator = null;
    HeightAnimListener listener;
    public HeightAnim(final View view, int startHeight, int endHeight) {
        animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // The view must already have layout params; they are reassigned so the next layout
                // pass uses the new height.
                ViewGroup.LayoutParams layout = view.getLayoutParams();
                layout.height = curValue;
                view.setLayoutParams(layout);
                view.invalidate();
                // The listener is read on every frame, so one set after start still gets the
                // remaining updates.
                if (listener != null) {
                    listener.onUpdate(curValue);
                }
            }
        });
    }

    public void start(int duration) {
        animator.setDuration(duration).start();
    }

    public void cancel() {
        animator.cancel();
    }

    public void setHeightAnimListener(HeightAnimListener listener) {
        this.listener = listener;
    }

    public interface HeightAnimListener {
        void onUpdate(int height);
    }
}
