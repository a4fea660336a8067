package com.chinamobile.mcloud.client.view.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshFooter;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshInternal;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshKernel;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.ScrollBoundaryDecider;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.footer.CloudRefreshFooter;
import com.chinamobile.mcloud.client.view.refreshlayout.header.CloudRefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载布局：头部在内容之上，底部在内容之下，拖动时随内容一起平移
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mHeader;

    private RefreshFooter mFooter;

    private View mContent;

    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;

    private boolean mEnableLoadMore = false;

    private boolean mEnableAutoLoadMore = true;

    private boolean mEnableLoadMoreWhenContentNotFull = true;

    private boolean mNoMoreData = false;

    /** 为 false 时不回调刷新/加载监听 */
    private boolean mRefreshCallback = true;

    private float mHeaderMaxDragRate = 2.5F;

    private OnRefreshListener mRefreshListener;

    private OnLoadMoreListener mLoadMoreListener;

    private ScrollBoundaryDecider mBoundaryDecider;

    /** 当前平移量：下拉为正，上拉为负 */
    private int mSpinner;

    private float mLastY;

    private float mDownY;

    private boolean mDragging;

    private ValueAnimator mAnimator;

    private final int mTouchSlop;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            setRefreshHeader(new CloudRefreshHeader(getContext()));
        }
        if (mFooter == null) {
            setRefreshFooter(new CloudRefreshFooter(getContext()));
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The child that holds the content now: a status view (StatusServer) may have wrapped it in a frame. */
    private View contentChild() {
        View view = mContent;
        while (view != null && view.getParent() != this) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private void replaceChild(RefreshInternal old, RefreshInternal now) {
        if (old != null) {
            removeView(old.getView());
        }
        View view = now.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View content = contentChild();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = contentChild();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int h = header.getMeasuredHeight();
            header.layout(0, -h, width, 0);
            mHeader.onInitialized(this, h, (int) (h * mHeaderMaxDragRate));
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            int h = footer.getMeasuredHeight();
            footer.layout(0, height, width, height + h);
            mFooter.onInitialized(this, h, h * 2);
        }
        applySpinner();
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    private boolean contentCanScrollUp() {
        if (mBoundaryDecider != null && mContent != null) {
            return !mBoundaryDecider.canRefresh(mContent);
        }
        return mContent != null && mContent.canScrollVertically(-1);
    }

    private boolean contentCanScrollDown() {
        if (mBoundaryDecider != null && mContent != null) {
            return !mBoundaryDecider.canLoadMore(mContent);
        }
        return mContent != null && mContent.canScrollVertically(1);
    }

    private boolean canPullDown() {
        return mEnableRefresh && mHeader != null && !contentCanScrollUp();
    }

    private boolean canPullUp() {
        if (!mEnableLoadMore || mFooter == null || mNoMoreData || contentCanScrollDown()) {
            return false;
        }
        return mEnableLoadMoreWhenContentNotFull || contentCanScrollUp();
    }

    private boolean isBusy() {
        return mState == RefreshState.Refreshing || mState == RefreshState.Loading
                || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isBusy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    mDragging = true;
                    mLastY = ev.getY();
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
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
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) / 2;
                mLastY += (int) dy * 2;
                int spinner = mSpinner + (int) dy;
                int maxDown = (int) (headerHeight() * mHeaderMaxDragRate);
                int maxUp = footerHeight() * 2;
                spinner = Math.max(-maxUp, Math.min(maxDown, spinner));
                if (spinner > 0 && !canPullDown() || spinner < 0 && !canPullUp()) {
                    spinner = 0;
                }
                mSpinner = spinner;
                applySpinner();
                notifyMoving(true);
                if (mSpinner > 0) {
                    setState(mSpinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (mSpinner < 0) {
                    setState(-mSpinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        mHeader.onReleased(this, headerHeight(), (int) (headerHeight() * mHeaderMaxDragRate));
        animateSpinner(headerHeight(), new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                mHeader.onStartAnimator(SmartRefreshLayout.this, headerHeight(), (int) (headerHeight() * mHeaderMaxDragRate));
                if (mRefreshCallback && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        mFooter.onReleased(this, footerHeight(), footerHeight() * 2);
        animateSpinner(-footerHeight(), new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Loading);
                mFooter.onStartAnimator(SmartRefreshLayout.this, footerHeight(), footerHeight() * 2);
                if (mRefreshCallback && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    /**
     * 内容滚到底部时自动开始加载
     */
    private void checkAutoLoadMore() {
        if (mEnableAutoLoadMore && mState == RefreshState.None && !mDragging && canPullUp()
                && mContent != null && mContent.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    private void applySpinner() {
        View content = contentChild();
        if (content != null) {
            content.setTranslationY(mSpinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(0, mSpinner));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(0, mSpinner));
        }
    }

    private void notifyMoving(boolean dragging) {
        if (mSpinner >= 0 && mHeader != null) {
            int h = headerHeight();
            mHeader.onMoving(dragging, h == 0 ? 0 : mSpinner * 1F / h, mSpinner, h, (int) (h * mHeaderMaxDragRate));
        }
        if (mSpinner <= 0 && mFooter != null) {
            int h = footerHeight();
            mFooter.onMoving(dragging, h == 0 ? 0 : -mSpinner * 1F / h, -mSpinner, h, h * 2);
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpinner = (Integer) animation.getAnimatedValue();
                applySpinner();
                notifyMoving(false);
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    // ---------------- RefreshKernel ----------------

    @NonNull
    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public RefreshKernel moveSpinner(int offset) {
        mSpinner = offset;
        applySpinner();
        notifyMoving(false);
        return this;
    }

    // ---------------- RefreshLayout ----------------

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    /**
     * 回到初始状态，收起头部与底部
     */
    public void restoreNoneState() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mSpinner = 0;
        applySpinner();
        setState(RefreshState.None);
    }

    public boolean isRefreshCallback() {
        return mRefreshCallback;
    }

    public void setRefreshCallback(boolean refreshCallback) {
        mRefreshCallback = refreshCallback;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        replaceChild(mHeader, header);
        mHeader = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        replaceChild(mFooter, footer);
        mFooter = footer;
        mFooter.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mBoundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(long delayed) {
        return finishRefresh(delayed, true);
    }

    /**
     * delayed 毫秒后结束刷新，头部显示结果后收起
     */
    @Override
    public RefreshLayout finishRefresh(long delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing || mHeader == null) {
                    return;
                }
                int stay = mHeader.onFinish(SmartRefreshLayout.this, success, false, true);
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        finishLoadMore(0, true, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(long delayed) {
        finishLoadMore(delayed, true, false);
        return this;
    }

    /**
     * delayed 毫秒后结束加载；noMoreData 为 true 时不再上拉加载
     */
    @Override
    public long finishLoadMore(long delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading || mFooter == null) {
                    setNoMoreData(noMoreData);
                    return;
                }
                int stay = mFooter.onFinish(SmartRefreshLayout.this, success, noMoreData, false);
                setState(RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                                setNoMoreData(noMoreData);
                            }
                        });
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return Math.max(0, delayed) + ANIMATION_DURATION;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(0, true, true);
        return this;
    }

    /**
     * delayed 毫秒后自动开始刷新
     */
    @Override
    public boolean autoRefresh(long delayed) {
        if (!mEnableRefresh || isBusy()) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHeader != null && mState == RefreshState.None) {
                    startRefresh();
                }
            }
        }, Math.max(0, delayed));
        return true;
    }
}
