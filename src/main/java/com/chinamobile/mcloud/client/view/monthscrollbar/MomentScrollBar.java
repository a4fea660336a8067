/*
 * Side scrollbar view whose single MomentBar child slides vertically. A negative scrollY encodes
 * progress, from 0 at the top to 1 when the child reaches the bottom. It is hidden by scrolling
 * the content sideways by widthRec: one reusable animator slides it in for pop, and release jumps
 * it out and sets it GONE. A drag that starts on the bar reports progress to an OnScrollListener,
 * and lifting the finger reports UP or CLICK and schedules handler tasks that end the drag state
 * and hide the bar 2 seconds later. The tasks and the animator listener hold the view through weak
 * references.
 */
package com.chinamobile.mcloud.client.view.monthscrollbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.Util;

import java.lang.ref.WeakReference;

/**
 * 月份/年份滚动条
 *
 */
public class MomentScrollBar extends FrameLayout {
    private static final String TAG = "MomentScrollBar";
    private int width;
    private int height;
    /**
     * Measured height of the bar child; the bar can travel height − heightRec pixels.
     */
    private int heightRec;
    /**
     * Both the sideways hide distance and the width of the right-edge strip where a press can grab
     * the bar.
     */
    private int widthRec;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set by a press on the bar and cleared by a press elsewhere or by DelayTask 2 seconds after
     * lift; MomentHelper reads it to leave the bar alone during a drag.
     */
    private boolean canDrag;
    private float lastY;
    /**
     * Stays true until the finger moves past touchSlop; on lift it decides between CLICK and UP.
     */
    private boolean clickValidate;
    private float progress; // 0 - 1f
    private MomentBar momentBar;
    private Handler handler;
    private HideTask hideTask;
    private DelayTask delayTask;
    /**
     * HideTask checks this flag, so stopHideTask prevents a hide even if the posted task still
     * runs.
     */
    private boolean hideTaskIsRunning;
    private ValueAnimator animation;
    /**
     * True while pop is sliding the bar in; it selects the narrow slide distance in
     * UpdateListener.
     */
    private boolean reversale;

    public MomentScrollBar(Context context) {
        this(context, null);
    }

    public MomentScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        widthRec = Util.dip2px(context, 46);
        // The Handler is bound to the constructing thread's looper, so both tasks run on that
        // thread.
        handler = new Handler();
        hideTask = new HideTask(this);
        delayTask = new DelayTask(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 44)
        );
        momentBar = new MomentBar(context);
        momentBar.setLayoutParams(layoutParams);
        addView(momentBar);


        // Starts off to the side and GONE until pop shows it.
        scrollTo(-widthRec, getScrollY());
        setVisibility(GONE);

        // Reused for both showing and hiding; pop and release set its duration and direction
        // before each start.
        animation = ValueAnimator.ofFloat(0f, 1f);
        animation.setDuration(450);
        animation.setInterpolator(new LinearInterpolator());
        animation.addUpdateListener(new UpdateListener(this));
    }


    public boolean canDrag() {
        return canDrag;
    }

    /**
     * Hides at once with no animation and cancels any pending hide.
     */
    public void dismiss() {
        LogUtil.d(TAG, "dismiss()");
        stopHideTask();
        if (null != animation) {
            stop();
            momentBar.stopFlodTask();
            scrollTo(-widthRec, getScrollY());
            reversale = false;
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        heightRec = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = lastY = curY;

                float scrollY = getScrollY();
                // The bar's top sits at −scrollY, so its center is heightRec/2 − scrollY. Example:
                // height 1000, heightRec 100, progress 0.5 gives scrollY −450 and center 500, so
                // presses between y 450 and 550 in the right strip are accepted.
                float y = heightRec * 1f / 2f - scrollY;
                if (curX > width - widthRec && Math.abs(curY - y) < heightRec * 1f / 2f) {
                    canDrag = true;
                    clickValidate = true;
                }else{
                    canDrag=clickValidate=false;
                }
                if (canDrag && null != listener) {
                    listener.onScroll(progress, OnScrollListener.SCROLL_STATE_TOUCH);
                }

                if (canDrag) {
                    stopDelayTask();
                }

                // Returning false for a press off the bar leaves the gesture to the views
                // underneath, and the rest of it is not delivered here.
                return canDrag;
            case MotionEvent.ACTION_MOVE:
                if (!canDrag) {
                    return true;
                }

                // Moving past the slop in either axis turns the press from a click into a drag;
                // until then moves are swallowed.
                if (clickValidate && (Math.abs(curX - downX) > touchSlop || Math.abs(curY - downY) > touchSlop)) {
                    clickValidate = false;
                }
                if (clickValidate) {
                    return true;
                }
                float deltaY = curY - lastY;

                // scrollY is kept in [−(height − heightRec), 0]; dragging down (deltaY > 0) makes
                // it more negative, which moves the bar down.
                int scrollY2 = (int) (getScrollY() - deltaY);
                if (scrollY2 <= -(height - heightRec)) {
                    scrollTo(-(height - heightRec));
                } else {
                    if (scrollY2 >= 0) {
                        scrollTo(0);
                    } else {
                        scrollBy(getScrollX(), -(int) deltaY);
                    }
                }
                float oldProgress = progress;
                // Example: scrollY −450 with a 900 travel gives progress 0.5.
                progress = Math.abs(getScrollY() * 1f / (height - heightRec));
                progress = Math.max(progress, 0);
                progress = Math.min(progress, 1f);

                if (null != listener) {
                    // Reported on every change, and always at either end so the list can reach its
                    // exact top or bottom.
                    if (progress == 0 || progress > 0.998f || progress != oldProgress) {
                        listener.onScroll(progress, OnScrollListener.SCROLL_STATE_SCROLL);
                    }
                }

                lastY = curY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canDrag) {
                    if (clickValidate) {
                        if (momentBar.isExpand()) {
                            momentBar.release(false);
                        }
                    }
                }

                if (null != listener) {
                    listener.onScroll(progress, clickValidate ? OnScrollListener.SCROLL_STATE_CLICK :
                            OnScrollListener.SCROLL_STATE_UP);
                }
                clickValidate = false;
                // After lift, the drag state ends and the bar hides 2 seconds later unless
                // something restarts the timers.
                reDelayTask();
                LogUtil.i(TAG,"MotionEvent.ACTION_UP reStartHideTask");
                reStartHideTask();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isPopping() {
        return reversale && animation.isStarted();
    }

    // pop when scroll
    public void pop() {
        LogUtil.d(TAG, "pop()");
        stopHideTask();
        if (isPopping() || getScrollX() >= 0) {
            momentBar.stopFlodTask();
            return;
        }
        if (null != animation) {
            stop();
            momentBar.flod();
            reversale = true;
            setVisibility(VISIBLE);
            animation.setDuration(250);
            animation.setFloatValues(1f,0f);
            animation.start();
        }
    }

    public void reDelayTask() {
        stopDelayTask();
        // Each call replaces any pending task, so repeated calls keep pushing the deadline back.
        handler.postDelayed(delayTask, 2000);
    }

    public void reStartHideTask() {
        LogUtil.i(TAG,"reStartHideTask");
        stopHideTask();
        hideTaskIsRunning = true;
        handler.postDelayed(hideTask, 2000);
    }


    /**
     * Zero duration makes the bar jump to hidden; the end listener sets it GONE and removes itself
     * so a later pop is not hidden.
     */
    private void release() {
        LogUtil.d(TAG, "release()");
        stop();
        if(null != animation){
            reversale = false;
            animation.setDuration(0);
            animation.setFloatValues(0f,1f);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                    animation.removeListener(this);
                }
            });
            animation.start();
        }
    }


    private void scrollTo(int x) {
        scrollTo(getScrollX(), x);
    }

    private void stop() {
       if(null != animation){
           animation.cancel();
       }
    }

    public void setLabel(String year, String month, String day) {

        momentBar.setLabel(year,month,day);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to [0, 1] and moves the bar to match; progress 0.25 with a 900 travel gives scrollY
     * −225.
     */
    public void setProgress(@FloatRange(from = 0.0, to = 1f) float progress) {
        this.progress = Math.max(Math.min(progress, 1f), 0);
        scrollTo((int) (-(height - heightRec) * this.progress));
    }

    public void setTopMargin(int margin) {
        // Assumes the parent gave FrameLayout layout params; other params types fail the cast.
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.topMargin = margin;
        invalidate();
    }

    public void setCanExpand(boolean canExpand) {
        if (null != momentBar) {
            momentBar.setCanExpand(canExpand);
        }
    }

    public void stopHideTask() {
        hideTaskIsRunning = false;
        handler.removeCallbacks(hideTask);
    }

    public void stopDelayTask() {
        handler.removeCallbacks(delayTask);
    }

    private OnScrollListener listener;

    public interface OnScrollListener {
        /**
         * TOUCH is sent on a press on the bar, SCROLL while dragging, and UP or CLICK on lift.
         */
        int SCROLL_STATE_UP = 0;
        int SCROLL_STATE_TOUCH = 1;
        int SCROLL_STATE_SCROLL = 2;
        int SCROLL_STATE_CLICK = 3;

        void onScroll(float progress, int scrollState);
    }

    // 滑动条 2秒后隐藏
    static class HideTask implements Runnable {

        private final WeakReference<MomentScrollBar> reference;

        HideTask(MomentScrollBar activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            LogUtil.i(TAG,"HideTask run");
            MomentScrollBar activity = reference.get();
            // Skips the hide if it was cancelled through the flag, the view is gone, or its
            // Activity is finishing.
            if (null == activity || !activity.hideTaskIsRunning || null == activity.getContext() || (activity
                    .getContext() instanceof Activity && ((Activity) activity.getContext()).isFinishing()))
                return;

            activity.release();
            activity.stopHideTask();
        }
    }

    // 取消拖动状态
    static class DelayTask implements Runnable {

        private final WeakReference<MomentScrollBar> reference;

        DelayTask(MomentScrollBar activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            LogUtil.i(TAG,"DelayTask run");
            MomentScrollBar activity = reference.get();
            if (null == activity || null == activity.getContext() || (activity
                    .getContext() instanceof Activity && ((Activity) activity.getContext()).isFinishing()))
                return;

            // Ending the drag state lets MomentHelper.newScroll move the bar with the list again.
            activity.canDrag = false;
        }
    }

    static class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final WeakReference<MomentScrollBar> reference;
        private float margin, marginEx;
        private float factor;

        UpdateListener(MomentScrollBar activity) {
            this.reference = new WeakReference<>(activity);
            margin = Util.dip2px(activity.getContext(), 46);
            marginEx = Util.dip2px(activity.getContext(), 163);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MomentScrollBar activity = reference.get();
            if (null == activity || null == activity.getContext() || (activity
                    .getContext() instanceof Activity && ((Activity) activity.getContext()).isFinishing()))
                return;

            factor = (float) animation.getAnimatedValue();
            // factor runs 0 to 1 and the view scrolls to −distance × factor. The 46dp distance is
            // used while popping or when the bar is not expanded; otherwise 163dp is used.
            if (activity.reversale || !activity.momentBar.isExpand()) {
                activity.scrollTo(-(int) (margin * factor), activity.getScrollY());
            } else {
                activity.scrollTo(-(int) (marginEx * factor), activity.getScrollY());
            }
        }
    }
}
