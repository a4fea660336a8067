package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 系统抽屉控件，另在每次触摸结束时通知 {@link OnToucnFinishListener}
 * (打开、关闭的监听沿用系统抽屉的 OnDrawerOpenListener / OnDrawerCloseListener)
 */
@SuppressWarnings("deprecation")
public class SlidingDrawer extends android.widget.SlidingDrawer {

    /**
     * 抽屉上的一次触摸结束
     */
    public interface OnToucnFinishListener {
        void onfinish();
    }

    private OnToucnFinishListener mFinishListener;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFinishListner(OnToucnFinishListener listener) {
        mFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mFinishListener != null) {
            mFinishListener.onfinish();
        }
        return handled;
    }
}
