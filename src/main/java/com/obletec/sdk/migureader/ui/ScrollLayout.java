/*
 * Hosts two stacked children: child 0 is measured at a fixed width and stays at the left edge,
 * while child 1 fills the layout and slides horizontally between a left bound of 0 and a right
 * bound equal to that fixed width, uncovering child 0. When touch handling is switched on,
 * onInterceptTouchEvent decides from the first movement past the touch slop whether a drag belongs
 * to this layout or to a child. onTouchEvent then drags child 1 and, on release, picks a bound
 * from fling velocity or position. scrollSmoothlyTo animates to that bound with a Scroller that
 * computeScroll drives frame by frame; when a page-changing animation ends, computeScroll
 * broadcasts the reached page (if enabled) and tells the observer. mCenterViewLeft is the shared
 * position that touch, animation and layout all read and write.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obletec.mgreadsdkbase.utils.NLog;

public class ScrollLayout extends ViewGroup {
    /**
     * Page last reported by scrollSmoothlyTo, READER_PAGE or CHAPTER_LIST_PAGE; a scroll whose
     * target matches it reports nothing, and while it is null the next scroll always reports.
     */
    private String mCurrentPage;

    private Scroller mScroller;

    private ViewConfiguration mViewConfiguration;

    private ScrollLayoutObserver mObserver;

    private VelocityTracker mVelocityTracker;

    private float mLastMotionX;

    private float mLastMotionY;

    /**
     * Left edge of child 1 in this layout's coordinates: 0 lets child 1 cover the layout,
     * mRightBound uncovers child 0 fully. Written by drag moves, computeScroll, reset and resume;
     * read by onLayout.
     */
    private float mCenterViewLeft;

    /**
     * Travel limits for mCenterViewLeft, set once in initData to 0 and mFixedWidth.
     */
    private float mLeftBound;

    private float mRightBound;

    private Context mContext;

    private int mTouchSlopDistance;

    private int mMaximumVelocity;

    private int mMinimumVelocity;

    /**
     * Width given to child 0 in onMeasure, and the right bound of child 1's travel.
     */
    private int mFixedWidth;

    private String TAG = "ScrollLayout";

    /**
     * Duration in milliseconds of the settle animation started by scrollSmoothlyTo.
     */
    public final int SCROLL_DURATION = 300;

    public static final String CHAPTER_LIST_PAGE = "CHAPTER_LIST_PAGE";

    public static final String READER_PAGE = "READER_PAGE";

    private final int ACTION_MOVE_IDLE = 0; // no move yet

    public static final int ACTION_MOVE_VIEW_GROUP = 1; // viewgroup moving

    private final int ACTION_MOVE_CHILD_VIEW = 2; // childview moving

    /**
     * Sent to ScrollLayoutObserver.scrollState when a settle animation ends; numbered after the
     * gesture states 0 to 2, which the same callback receives from onInterceptTouchEvent, so the
     * two kinds never collide.
     */
    public static final int REACH_READER_PAGE = 3;

    public static final int REACH_CHAPTER_PAGE = 4;

    private int mScrollState = ACTION_MOVE_IDLE;

    /**
     * False from the start of a page-changing settle animation until computeScroll delivers its
     * result, or until a touch-down aborts it, in which case nothing is delivered.
     */
    private boolean mIsAnimationFinished = true;

    /**
     * Page to deliver when the running settle animation finishes; cleared at each new scroll and
     * after delivery.
     */
    private String mAction = null;

    private boolean mNeedSendBroadcast= false;
    
    /**
     * Receives a full-screen request after each drag release, and scroll-state values of both
     * kinds: gesture states and REACH_ values.
     */
    public interface ScrollLayoutObserver {
        public void turnToFullScreen();

        public void scrollState(int state);
    }

    public ScrollLayout(Context context, int fixedWidth, boolean needSendBroadcast) {
        super(context);
        mContext = context;
        mFixedWidth = fixedWidth;
        
        mNeedSendBroadcast = needSendBroadcast;
        initData();
    }

    /**
     * Gates all custom touch handling; while false, both touch methods defer to ViewGroup and only
     * the last X is recorded.
     */
    private boolean mHandleTouchEventFlag = false;

    /**
     * Obtains the tracker lazily at the first handled event and feeds it every event;
     * destroyVelocityTracker recycles it on release, so the next gesture starts with fresh
     * samples.
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void destroyVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
    }

    private void initData() {
        mScroller = new Scroller(mContext);
        mViewConfiguration = ViewConfiguration.get(mContext);
        mMinimumVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = mViewConfiguration.getScaledMaximumFlingVelocity();
        // Paging touch slop exists from API 8, and older platforms fall back to the general slop;
        // it is the distance a finger must travel before onInterceptTouchEvent picks a direction.
        mTouchSlopDistance = Build.VERSION.SDK_INT >= 8 ? mViewConfiguration.getScaledPagingTouchSlop() : mViewConfiguration.getScaledTouchSlop();
        mLeftBound = 0f;
        mRightBound = mFixedWidth;
    }

    /**
     * Aborts any animation, recycles the velocity tracker, detaches all children and drops the
     * scroller, observer, context and page state.
     */
    public void clear() {
        if (mScroller != null) {
            mScroller.abortAnimation();
            mScroller = null;
        }
        destroyVelocityTracker();
        mViewConfiguration = null;
        mCurrentPage = null;
        mObserver = null;
        mAction = null;

        removeAllViews();
        setBackgroundDrawable(null);
        
        TAG = null;
        mContext = null;
    }

    /**
     * The scroll always starts from mCenterViewLeft, so it continues from wherever a drag or an
     * earlier animation left child 1. Example: from 420 to x 600 it scrolls 180 pixels over 300
     * ms.
     */
    private void scrollSmoothlyTo(int x, int y) {
        mAction = null;
        int start_x = Math.round(mCenterViewLeft);
        int distance = x - start_x;
        mScroller.startScroll(start_x, 0, distance, 0, SCROLL_DURATION);

        // Any target at or left of the left bound counts as the reader page, anything further
        // right as the chapter list page.
        String currentPage = x <= mLeftBound ? READER_PAGE : CHAPTER_LIST_PAGE;
        // When the page does not change, the animation still runs, but mAction stays null and
        // mIsAnimationFinished is not set to false here, so no result is delivered for it.
        if (currentPage.equalsIgnoreCase(mCurrentPage)) {
            NLog.d(TAG, "no need to send broadcast");
            return;
        }
        mCurrentPage = currentPage;
        if (mContext != null) {
            // the broadcast is sent from computeScroll once the animation ends
            mAction = currentPage;
        } else {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(currentPage));
        }

        // Arms the one-shot delivery in computeScroll and requests a frame so the animation
        // starts.
        mIsAnimationFinished = false;
        this.postInvalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, child 1 is laid out at its current X and another frame is
        // requested; a drag's zero-distance startScroll also passes through here, which is how
        // drag moves reach the screen.
        if (mScroller.computeScrollOffset()) {
            mCenterViewLeft = mScroller.getCurrX();

            View child_view = getChildAt(1);

            int right;
            // A positive left keeps the child at its measured width; otherwise its right edge is
            // put at the measured width.
            if ((Math.round(mCenterViewLeft)) > 0) {
                right = Math.round(mCenterViewLeft) + child_view.getMeasuredWidth();
            } else {
                right = child_view.getMeasuredWidth();
            }
            child_view.layout(Math.round(mCenterViewLeft), 0, right, child_view.getMeasuredHeight());

            this.postInvalidate();
        } else {
            // Runs once per armed animation: the flag is set back first, so later frames skip this
            // block.
            if (!mIsAnimationFinished) {
                mIsAnimationFinished = true;

                if(mNeedSendBroadcast){
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mAction));
                }

                if (mObserver != null) {
                    Log.e(TAG, "computeScroll 2 : mAction=" + mAction);
                    // mAction holds one of the page constants, so the reference comparison picks
                    // REACH_READER_PAGE for the reader page and REACH_CHAPTER_PAGE otherwise.
                    mObserver.scrollState(mAction == READER_PAGE ? REACH_READER_PAGE : REACH_CHAPTER_PAGE);
                }
                mAction = null;
            }
        }
    }

    public boolean isAnimaitionFinished() {
        return mIsAnimationFinished;
    }

    public void registerExtraSendBroadcast(String action) {
    }

    /**
     * Judges by child 1's on-screen X rather than mCenterViewLeft; with fewer than two children it
     * returns false.
     */
    public boolean isFistChildOnScroll() {
        int[] pos = new int[2];
        if(getChildCount() < 2){
            return false;
        }
        getChildAt(1).getLocationOnScreen(pos);
        return pos[0] != 0;
    }

    /**
     * Snaps child 1 back to 0 unless an animation is running, and always forgets the current page,
     * so the next scroll reports its result even if it targets the same page.
     */
    public void reset() {
        View child = getChildAt(1);
        if (child != null) {
            if (mScroller == null || mScroller.isFinished()) {
                int[] pos = new int[2];
                child.getLocationOnScreen(pos);
                int width = child.getMeasuredWidth();
                mCenterViewLeft = 0;
                child.layout(0, 0, width, child.getMeasuredHeight());
                this.postInvalidate();
            }
        }

        mCurrentPage = null;
    }

    /**
     * Acts only on an unfinished animation. It snaps child 1 to 0 if it sits left of the screen
     * edge; if right of it, it ends the animation at the bound it was heading for.
     */
    public void resume() {
        if (mScroller.isFinished()) {
            return;
        }

        int[] pos = new int[2];
        View child = getChildAt(1);
        child.getLocationOnScreen(pos);

        int width = child.getMeasuredWidth();
        if (pos[0] < 0) {
            mCenterViewLeft = 0;
            child.layout(0, 0, width, child.getMeasuredHeight());
            this.postInvalidate();
        } else if (pos[0] > 0) {
            mScroller.abortAnimation();
            mCenterViewLeft = mScroller.getFinalX();
            child.layout(mScroller.getFinalX(), 0, mScroller.getFinalX() + width, child.getMeasuredHeight());
            this.postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(TAG, "onInterceptTouchEvent 0 : ev=" + ev);

        // While custom handling is off, only the X is recorded and interception is left to
        // ViewGroup.
        if (!mHandleTouchEventFlag) {
            Log.e(TAG, "onInterceptTouchEvent 1 : ev=" + ev);
            float x = ev.getX();
            mLastMotionX = x;
            return super.onInterceptTouchEvent(ev);
        }

        int action = ev.getAction();

        // Once a move has been classified, later moves return that decision directly without
        // re-measuring, until the next down or up resets the state.
        if (action == MotionEvent.ACTION_MOVE) {
            if (mScrollState == ACTION_MOVE_VIEW_GROUP) {
                Log.e(TAG, "onInterceptTouchEvent 2 : ev=" + ev);
                return true;
            } else if (mScrollState == ACTION_MOVE_CHILD_VIEW) {
                Log.e(TAG, "onInterceptTouchEvent 3 : ev=" + ev);
                return false;
            }
        }

        float x = ev.getX();
        float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            mScrollState = ACTION_MOVE_IDLE;
            mLastMotionX = x;
            mLastMotionY = y;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            float diffX = Math.abs(mLastMotionX - x);
            float diffY = Math.abs(mLastMotionY - y);
            // Horizontal wins only when it passes the slop and exceeds the vertical distance.
            // Example with slop 16: dx 20, dy 5 gives ACTION_MOVE_VIEW_GROUP; dx 10, dy 30 gives
            // ACTION_MOVE_CHILD_VIEW; dx 10, dy 10 stays idle.
            if (diffX > mTouchSlopDistance && diffX > diffY) {
                mScrollState = ACTION_MOVE_VIEW_GROUP;
            } else if (diffY > mTouchSlopDistance) {
                mScrollState = ACTION_MOVE_CHILD_VIEW;
            }
            // The observer hears every move tested here, including those still idle.
            if (mObserver != null) {
                Log.e(TAG, "onInterceptTouchEvent 4 : mScrollState=" + mScrollState + ", ev=" + ev);
                mObserver.scrollState(mScrollState);
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            mScrollState = ACTION_MOVE_IDLE;
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            break;
        }
        default:
            break;
        }

        Log.e(TAG, "onInterceptTouchEvent 5 : ev=" + ev);
        // Intercepting only in the view-group state routes the rest of a horizontal drag to
        // onTouchEvent, while vertical drags stay with the child.
        return mScrollState == ACTION_MOVE_VIEW_GROUP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e(TAG, "onTouchEvent 0 : ev=" + event);

        if (!mHandleTouchEventFlag) {
            return super.onTouchEvent(event);
        }

        createVelocityTracker(event);

        float x = event.getX();
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            // Touching during a settle animation stops it where it is and marks it finished, so
            // its broadcast and observer callback are skipped.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                mIsAnimationFinished = true;
            }

            mLastMotionX = x;
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            // Moves child 1 by the finger's change in X since the previous event recorded in
            // mLastMotionX.
            float deltaX = x - mLastMotionX;
            mLastMotionX = x;

            mCenterViewLeft += deltaX;

            boolean scroll = true;

            // Positions below 0 are clamped to 0, and positions above mRightBound to mRightBound.
            if (mCenterViewLeft < 0) {
                mCenterViewLeft = 0;
            } else if (mCenterViewLeft < mLeftBound && mCenterViewLeft >= 0) {
                mCenterViewLeft = mLeftBound;
                scroll = false;
            } else if (mCenterViewLeft > mRightBound) {
                mCenterViewLeft = mRightBound;
            }

            if (scroll) {
                // A zero-distance scroll with the default duration lets computeScroll lay out
                // child 1 at the new position.
                mScroller.startScroll(Math.round(mCenterViewLeft), 0, 0, 0);
                this.postInvalidate();
            }

            break;
        }

        case MotionEvent.ACTION_UP: {
            int left;

            // Velocity in pixels per second, capped at the platform's maximum fling velocity.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int initialXVelocity = (int) mVelocityTracker.getXVelocity();

            // A fling above the minimum fling velocity decides by direction: rightward opens to
            // the right bound, leftward returns to the left bound.
            if ((Math.abs(initialXVelocity) > mMinimumVelocity)) {
                if (initialXVelocity > 0) {
                    left = (int) mRightBound;
                } else {
                    left = (int) mLeftBound;
                }
            } else {
                // A slow release settles to the nearer half: with a right bound of 600 the
                // midpoint is 300, so 350 goes to 600 and 200 goes to 0.
                if (mCenterViewLeft > (mRightBound - mLeftBound) / 2) {
                    left = (int) mRightBound;
                } else {
                    left = (int) mLeftBound;
                }
            }
            scrollSmoothlyTo(left, 0);

            if (mObserver != null) {
                // The full-screen request is sent on every release, whichever bound is chosen.
                mObserver.turnToFullScreen();
            }
            destroyVelocityTracker();
            break;
        }

        case MotionEvent.ACTION_CANCEL:
            break;
        }

        return true;
    }

    /**
     * Only the first two children are positioned: child 0 at the left edge and child 1 at
     * mCenterViewLeft, using the same right-edge rule as computeScroll.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = 0;
            if (i == 0) {
                width = child.getMeasuredWidth();
                child.layout(0, 0, width, child.getMeasuredHeight());
            } else if (i == 1) {
                int right;
                if (0 < (Math.round(mCenterViewLeft))) {
                    right = Math.round(mCenterViewLeft) + child.getMeasuredWidth();
                } else {
                    right = child.getMeasuredWidth();
                }
                child.layout(Math.round(mCenterViewLeft), 0, right, child.getMeasuredHeight());
            }
        }
    }

    /**
     * Takes the spec sizes whatever their mode, then measures child 0 exactly mFixedWidth wide and
     * child 1 as wide as this layout, both at its full height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int measured_height = getMeasuredHeight();
        measured_height = MeasureSpec.makeMeasureSpec(measured_height, MeasureSpec.EXACTLY);

        int measured_width = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measured_width = MeasureSpec.makeMeasureSpec(mFixedWidth, MeasureSpec.EXACTLY);
            } else if (i == 1) {
                measured_width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            }
            child.measure(measured_width, measured_height);
        }
    }

    public void registScrollLayoutObserver(ScrollLayoutObserver observer) {
        mObserver = observer;
    }

    public void setHandleTouchEventFlag(boolean value) {
        mHandleTouchEventFlag = value;
    }

    /**
     * The left bound is the reader page and the right bound the chapter list page, as
     * scrollSmoothlyTo classifies them.
     */
    public void scrollSmoothlyToLeftBound() {
        scrollSmoothlyTo((int) mLeftBound, 0);
    }

    public void scrollSmoothlyToRightBound() {
        scrollSmoothlyTo((int) mRightBound, 0);
    }

    /**
     * Marks the reader page as already current, so a following scroll to the left bound delivers
     * nothing.
     */
    public void setCurrentPageForBookReaderTrack() {
        mCurrentPage = READER_PAGE;
    }
}
