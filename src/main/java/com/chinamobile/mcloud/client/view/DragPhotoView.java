package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chinamobile.mcloud.client.view.photoview.PhotoView;

/**
 * 未放大时可向下拖动的图片：拖动时随手指移动并缩小，松手时拖得足够远则通知退出，否则复位
 */
public class DragPhotoView extends PhotoView {

    /** 松手时超过此距离（像素）即退出 */
    private static final float EXIT_DISTANCE = 300F;

    private static final float MIN_SCALE = 0.5F;

    public interface OnExitListener {
        void onExit(DragPhotoView view, float x, float y, float w, float h);
    }

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    private OnExitListener mExitListener;

    private OnTapListener mTapListener;

    private float mDownX;

    private float mDownY;

    private boolean mDragging;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        mTapListener = listener;
    }

    /**
     * 退出动画开始前调用：结束拖动状态，把拖动时的平移清掉，位置与缩放交由退出动画接管
     */
    public void finishAnimationCallBack() {
        mDragging = false;
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isZoomed() || event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - mDownY;
                if (mDragging || dy > 20) {
                    mDragging = true;
                    float dx = event.getRawX() - mDownX;
                    float scale = Math.max(MIN_SCALE, 1F - Math.max(0, dy) / (getHeight() * 2F + 1));
                    setTranslationX(dx);
                    setTranslationY(Math.max(0, dy));
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (getTranslationY() > EXIT_DISTANCE && mExitListener != null) {
                        mExitListener.onExit(this, getTranslationX(), getTranslationY(),
                                getWidth() * getScaleX(), getHeight() * getScaleY());
                    } else {
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1F);
                        setScaleY(1F);
                    }
                    return true;
                }
                if (mTapListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mTapListener.onTap(this);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
