/*
 * Static factories for the file manager's fade, spin and slide animations. Each returns a new
 * Animation with its duration taken from time, which Animation.setDuration reads in milliseconds;
 * only the rotation also sets a listener, an interpolator and fill-after.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class FileAnim {

    /**
     * 透明度动画AlphaAniamtion
     * <p/>
     * 说明： 渐变透明度动画效果 参数说明：
     *
     * @param time      动画时间
     * @param fromAlpha 开始的透明度（取值介于0.0- -1.0之间，0.0表示完全透明，1.0表示完全不透明）
     * @param toAlpha   结束时的透明度（取值介于0.0- -1.0之间，0.0表示完全透明，1.0表示完全不透明）
     */
    public static Animation getAlphaAnimation(int time, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(time);
        return animation;
    }

    /**
     * 旋转动画
     */
    public static Animation getRotateAnimation(int time, float fromDegrees, float toDegrees, Animation.AnimationListener listener) {
        // Pivots at 0.5 of the view's own width and height, so the view turns in place around its
        // centre rather than its corner.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(listener);
        animation.setDuration(time);
        // Decelerate factor 3 makes the turn slow sharply near its end, and fill-after keeps the
        // final angle, so a view rotated from 0 to 180 stays flipped.
        animation.setInterpolator(new DecelerateInterpolator(3));
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 位移动画
     *
     * @param time       动画时间
     * @param fromXDelta X轴开始位置
     * @param toXDelta   X轴结束位置
     * @param fromYDelta Y轴开始位置
     * @param toYDelta   Y轴结束位置
     */
    public static Animation getTranslateAnimation(int time, float fromXDelta, float toXDelta,
                                                  float fromYDelta, float toYDelta) {
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(time);
        return animation;
    }
}
