/*
 * An ImageView that spins its image. A ValueAnimator sweeps an angle from 0 to 360 once a second
 * by default, repeating forever at a constant rate. Each frame stores the angle in degrees and
 * requests a redraw, and onDraw rotates the canvas about the view centre before the image is
 * drawn. Both constructors create the animator, so mAnimation is never null on instances built
 * through them. start shows the view and runs the animator, cancel stops it, and hideAfterCancel
 * also hides the view.
 */
package com.obletec.mgreadsdkbase.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 加载页面转动view
 * 
 */
public class LoadingView extends ImageView {

    private ValueAnimator mAnimation;
    
    /**
     * The latest animated angle, between 0 and 360, which onDraw reads.
     */
    float degrees;

    /**
     * LoadingView传一个参数的构造函数
     * 
     * @param context
     *            上下文
     */
    public LoadingView(Context context) {
        super(context);
        initialize();
    }

    /**
     * LoadingView传参数，主要是context参数的 构造函数
     * 
     * @param context
     *            上下文
     * @param attSet
     *            AttributeSet 属性集合，主要获取相关属性
     */
    public LoadingView(Context context, AttributeSet attSet) {
        super(context, attSet);
        initialize();
    }

    private void initialize() {
        ValueAnimator animation = ValueAnimator.ofFloat(0.0f, 360.0f);
        animation.setDuration(1000L); // 设置动画时间为1秒钟
        animation.setRepeatCount(ValueAnimator.INFINITE); // 设置动画循环播放
        animation.setInterpolator(new LinearInterpolator()); // 设置动画类型为线性变化
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            /**
             * 更新动画帧
             * 
             * @param anim
             *            被更新的ValueAnimator
             */
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                LoadingView.this.degrees = ((Float) anim.getAnimatedValue())
                        .floatValue();
                // postInvalidate schedules a redraw and may be called from any thread.
                LoadingView.this.postInvalidate();
            }
        });
        this.mAnimation = animation;
    }

    /**
     * 取消动画
     */
    public void cancel() {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }

    /**
     * 取消后隐藏View
     */
    public void hideAfterCancel() {
        if (mAnimation != null) {
            mAnimation.cancel();
            setVisibility(GONE);
        }
    }

    /**
     * 判断动画是否正在运行
     * 
     * @return true,运行；否则false
     */
    public boolean isRunning() {
        if (mAnimation != null) {
            return mAnimation.isRunning();
        }
        return false;
    }

    /**
     * 更新view
     * 
     * @param canvas
     *            画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The canvas rotates about the integer centre, so a 101x101 view at 90 degrees pivots at
        // (50, 50).
        canvas.rotate(degrees, LoadingView.this.getWidth() / 2,
                LoadingView.this.getHeight() / 2);
        // The image is drawn after the rotation, so it appears turned by degrees.
        super.onDraw(canvas);
    }

    /**
     * 设置动画持续时间
     * 
     * @param time
     *            动画时间的长度
     */
    public void setDuration(long time) {
        if (mAnimation != null) {
            // Sets the time for one full turn; for example, 2000 makes one turn every two seconds.
            mAnimation.setDuration(time);
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        if (mAnimation != null) {
            // The view is made visible before the animation runs, which undoes the GONE set by
            // hideAfterCancel.
            setVisibility(VISIBLE);
            mAnimation.start();
        }
    }
}
