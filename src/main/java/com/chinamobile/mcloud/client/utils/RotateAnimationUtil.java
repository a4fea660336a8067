package com.chinamobile.mcloud.client.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴翻转的 3D 动画：转到一半时视图侧对屏幕，监听方借 interpolatedTime 在此时换掉显示的内容，
 * 后半程反向补上 180 度，使换上的内容正面朝前
 */
public class RotateAnimationUtil extends Animation {

    /** 动画时长（毫秒） */
    private static final long DURATION = 800L;

    /** 翻转时视图在 Z 方向的最大推远距离 */
    private static final float DEPTH_Z = 310.0F;

    private final float mCenterX;

    private final float mCenterY;

    /** true 为顺时针翻转，false 为逆时针 */
    private final boolean mForward;

    private Camera mCamera;

    private InterpolatedTimeListener mListener;

    /**
     * 动画进度回调，interpolatedTime 为 0 到 1
     */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    public RotateAnimationUtil(float centerX, float centerY, boolean forward) {
        mCenterX = centerX;
        mCenterY = centerY;
        mForward = forward;
        setDuration(DURATION);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mListener != null) {
            mListener.interpolatedTime(interpolatedTime);
        }
        float from = 0F;
        float to = mForward ? 180F : -180F;
        float degrees = from + (to - from) * interpolatedTime;
        // 过半后内容已换，补 180 度让新内容正面朝前
        if (interpolatedTime > 0.5F) {
            degrees -= mForward ? 180F : -180F;
        }
        float depth = interpolatedTime <= 0.5F ? DEPTH_Z * interpolatedTime * 2 : DEPTH_Z * (1 - interpolatedTime) * 2;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.translate(0.0F, 0.0F, depth);
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
