package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 日历主界面的上下滑动面板：上滑收起（月视图换成周视图），下滑展开。
 * 日程列表未滚到顶部时（setRequestScroll(true)）下滑交给列表，不展开面板。
 */
public class ScrollSlidingUpPanelLayout extends LinearLayout {

    public interface PanelSlideListener {
        void onPanelCollapsed();

        void onPanelExpanded();
    }

    private final int mTouchSlop;
    private boolean mRequestScroll;
    private boolean mExpanded = true;
    private float mDownY;
    private PanelSlideListener mListener;

    public ScrollSlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public ScrollSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 列表是否要自己处理滚动 */
    public void setRequestScroll(boolean requestScroll) {
        mRequestScroll = requestScroll;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expandPanel() {
        if (!mExpanded) {
            mExpanded = true;
            if (mListener != null) mListener.onPanelExpanded();
        }
    }

    public void collapsePanel() {
        if (mExpanded) {
            mExpanded = false;
            if (mListener != null) mListener.onPanelCollapsed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy < -mTouchSlop && mExpanded) {
                    collapsePanel();
                    return true;
                }
                if (dy > mTouchSlop && !mExpanded && !mRequestScroll) {
                    expandPanel();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
