package com.obletec.sdk.web.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obletec.sdk.web.view.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新布局: holds one content view; pulling it down (when the PtrHandler allows) moves it
 * down by half the finger's travel, and letting go past the refresh offset (the header height
 * times the ratio, or at once in pull-to-refresh mode) starts a refresh through the handler. The
 * content stays at the keep-offset until refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {

    /** 默认头部高度 (dp) */
    private static final int DEFAULT_HEADER_HEIGHT_DP = 49;

    private PtrHandler mPtrHandler;
    private View mContent;
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final int mTouchSlop;
    private final int mHeaderHeight;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mOffsetToKeepHeaderWhileLoading = -1;
    private boolean mPullToRefresh = false;
    private boolean mDisableWhenHorizontalMove = false;
    private boolean mRefreshing = false;

    private float mDownX;
    private float mDownY;
    private boolean mPulling;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (DEFAULT_HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    /** 添加内容视图 */
    public void addViewForPtrFrameLayout(View content) {
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContent = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mOffsetToKeepHeaderWhileLoading = offset;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新完成: the content goes back to the top. */
    public void refreshComplete() {
        mRefreshing = false;
        moveContentTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mRefreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (dy > mTouchSlop && dy > Math.abs(dx) && mPtrHandler != null
                        && mPtrHandler.checkCanDoRefresh(this, mContent, null)) {
                    mPulling = true;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContentTo((int) Math.max(0, (ev.getY() - mDownY) / 2));
                if (mPullToRefresh && mPtrIndicator.isOverOffsetToRefresh()) {
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (!mRefreshing && mPtrIndicator.isOverOffsetToRefresh()) {
                    startRefresh();
                } else if (!mRefreshing) {
                    moveContentTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mPulling = false;
        moveContentTo(mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : mHeaderHeight);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void moveContentTo(int y) {
        mPtrIndicator.setOffsetToRefresh((int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh));
        mPtrIndicator.setCurrentPos(y);
        if (mContent != null) {
            mContent.setTranslationY(y);
        }
    }
}
