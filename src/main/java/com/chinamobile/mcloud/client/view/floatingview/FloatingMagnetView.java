package com.chinamobile.mcloud.client.view.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的浮标：跟随手指移动，松手后吸附到较近的左右边缘；按下、抬起、点击分别交给
 * dealDownEvent、dealUpEvent、dealClickEvent，子类可覆写
 */
public class FloatingMagnetView extends FrameLayout {

    /** 吸附后离屏幕边缘的距离（px） */
    public static final int MARGIN_EDGE = 13;

    private final int mTouchSlop;

    private float mDownRawX;

    private float mDownRawY;

    private float mDownX;

    private float mDownY;

    private boolean mMoved;

    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mMoved = false;
                dealDownEvent();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (mMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mMoved = true;
                    setX(mDownX + dx);
                    setY(clampY(mDownY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                dealUpEvent();
                if (mMoved) {
                    moveToEdge();
                } else {
                    dealClickEvent();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dealUpEvent();
                moveToEdge();
                break;
            default:
                break;
        }
        return true;
    }

    private float clampY(float y) {
        View parent = (View) getParent();
        if (parent == null) {
            return y;
        }
        return Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
    }

    /**
     * 吸附到较近的左右边缘
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getX() + getWidth() / 2F;
        float targetX = centerX < parent.getWidth() / 2F ? MARGIN_EDGE : parent.getWidth() - getWidth() - MARGIN_EDGE;
        animate().x(targetX).setDuration(200).start();
    }

    protected void dealDownEvent() {
    }

    protected void dealUpEvent() {
    }

    protected void dealClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    /**
     * 从父容器移除并通知监听方
     */
    public void onRemove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }
}
