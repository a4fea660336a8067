package cn.tordano.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 识别播放页上的手势：左半边上下滑调亮度，右半边上下滑调音量，左右滑快进快退；单击交给子类（onSingleTap）
 */
public class VideoGestureRelativeLayout extends RelativeLayout {

    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;

    private GestureDetector gestureDetector;
    private VideoGestureListener mVideoGestureListener;
    /** 本次手势的类型，由按下后的第一次滑动决定 */
    private int mScrollMode = NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScrollMode = NONE;
                if (mVideoGestureListener != null) {
                    mVideoGestureListener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || mVideoGestureListener == null) {
                    return false;
                }
                if (mScrollMode == NONE) {
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mScrollMode = FF_REW;
                    } else {
                        mScrollMode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                switch (mScrollMode) {
                    case VOLUME:
                        mVideoGestureListener.onVolumeGesture(e1, e2, distanceX, distanceY);
                        break;
                    case BRIGHTNESS:
                        mVideoGestureListener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                        break;
                    case FF_REW:
                        mVideoGestureListener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrollMode == FF_REW) {
            mScrollMode = NONE;
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onEndFF_REW(event);
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /** 单击，子类处理 */
    protected void onSingleTap() {
    }

    public void setVideoGestureListener(VideoGestureListener videoGestureListener) {
        mVideoGestureListener = videoGestureListener;
    }

    /** 释放手势监听，之后不再识别手势 */
    public void destroy() {
        mVideoGestureListener = null;
        gestureDetector = null;
    }

    public interface VideoGestureListener {
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onDown(MotionEvent e);

        void onEndFF_REW(MotionEvent e);
    }
}
