/*
 * A LinearLayout that plays a frame animation, taken from the background of its child image
 * loading_data_img, and consumes every touch. onFinishInflate fetches the AnimationDrawable, and
 * start and stop play or pause it. clear nulls both fields and removes the children, after which
 * start and stop do nothing.
 */
package com.obletec.mgreadsdkbase.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.R;

/**
 * 跳转页面加载提示界面
 */
public class LoadingHintView extends LinearLayout {
    // 读取页面的控件
    private AnimationDrawable mLoadingAnim = null; // 加载动画
    private ImageView mLoadingImageView = null; // 加载动画的View对象

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public LoadingHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 清空页面布局和界面Drawable，释放内存
     */
    public void clear() {
        try {
            /* 清空加载的动画View */
            if (null != mLoadingImageView) {
                // Detaching the background releases the animation drawable from the image view.
                mLoadingImageView.setBackgroundDrawable(null);
                mLoadingImageView = null;
            }
            if (mLoadingAnim != null) {
                mLoadingAnim = null;
            }
            // Children and this view's own background are dropped too, leaving an empty layout.
            this.removeAllViews();
            this.setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载布局之后
     * 
     * @see android.view.View#onFinishInflate()
     */
    @Override
    public void onFinishInflate() {
        // 初始化加载提示框界面元素
        super.onFinishInflate();
        // The inflated layout must contain loading_data_img with an AnimationDrawable background;
        // otherwise the following cast fails.
        mLoadingImageView = (ImageView) findViewById(R.id.loading_data_img);
        // 取到动画画轴Animation的属性为动画画轴，此类主要用来进行加载动画的控制
        mLoadingAnim = (AnimationDrawable) mLoadingImageView.getBackground();
    }

    /**
     * 开始加载动画
     */
    public void start() {
        // Any exception from starting the animation is swallowed, so an unready drawable does not
        // break onStart.
        try {
            // 显示加载动画
            if (null != mLoadingAnim) {
                mLoadingAnim.start();
            }
        } catch (Exception e) {
        }
    }
    
    class Starter implements Runnable{

        @Override
        public void run() {
            if (mLoadingAnim != null) {
                mLoadingAnim.start();
            }
            
        }
    }

    /**
     * 停止加载动画
     */
    public void stop() {
        // 停止加载动画
        if (null != mLoadingAnim) {
            mLoadingAnim.stop();
        }
    }

    /**
     * Returning true consumes every touch, so views underneath receive none while this one is
     * showing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截所有触摸事件
        return true;
    }

}
