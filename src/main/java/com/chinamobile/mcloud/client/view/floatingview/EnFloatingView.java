/*
 * Shows batch task progress as a draggable floating view: collapsed, it shows only the
 * running-task count next to a spinning icon; expanded, it shows a status sentence and a close
 * button. update stores the counts and posts the text and status work to the UI thread, while
 * showInfo and hideInfo switch between the two states and reuse those stored counts. A 100 ms
 * timer adds to a shared counter and collapses the view once the counter reaches 3000, which is 3
 * s after the last touch release. Touch handlers reset or push this counter, and collapsing while
 * status is FINISH removes the whole floating view.
 */
package com.chinamobile.mcloud.client.view.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.view.floatingview.utils.EnContext;

import java.util.Timer;
import java.util.TimerTask;

public class EnFloatingView extends FloatingMagnetView {


    /**
     * 4098 is 0x1002, so the three codes are consecutive; only update's posted runnable assigns
     * status.
     */
    private static final int FINISH = 4098;
    private static final int WORKING = 0x1001;
    private static final int FAILED = 0x1003;
    /**
     * Read by hideInfo to decide removal, so it holds the result of the last update runnable that
     * has already run.
     */
    public int status;

    /**
     * 正在执行的任务总数量
     */
    private int workTaskCount = 0;
    /**
     * 失败的任务总数量
     */
    private int failCount = 0;
    private final ImageView mIvClose;
    private final TextView mTvContent;
    private final ImageView mIvCycle;
    /**
     * Read inside update's posted runnable when it runs, not when update is called.
     */
    protected boolean isExpanded;
    private long lastUpTime;
    private static final long FIX_HIDE_TIME = 3000;
    /**
     * Captured on touch down: a tap on a collapsed view only expands it and does not pass the
     * click on.
     */
    private boolean canClick;

    public EnFloatingView(@NonNull Context context) {
        this(context, R.layout.en_floating_view);
    }

    public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        // Children are looked up after inflation, and initEvent and initHideThread come last
        // because both use those views.
        inflate(context, layoutId, this);
        mIvClose = findViewById(R.id.iv_close);
        mTvContent = findViewById(R.id.tv_content);
        mIvCycle = findViewById(R.id.iv_cycle);
        isExpanded = false;
        initEvent();
        initHideThread();
    }

    private void initEvent() {
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached batch tasks are cleared before the view goes away, so the next display
                // starts empty.
                BatchOprTaskCache.getInstance(EnContext.get()).clearTaskBean();
                FloatingView.get().remove();
            }
        });
    }

    private boolean isFailed = false;
    private Timer timer;
    /**
     * Milliseconds since the last release, advanced in 100 ms steps by the timer thread and reset
     * by the touch handlers on the UI thread.
     */
    private int count = 0;

    private void initHideThread() {
        timer = new Timer();
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                // Zero delay, 100 ms period, so the first tick comes at once.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        boolean hide;
                        // Locked because dealDownEvent and dealUpEvent write count from the UI
                        // thread.
                        synchronized (EnFloatingView.this) {
                            count += 100;
                            // Exact match: starting from 0, the 30th tick gives 3000 and hides the
                            // view once; values past 3000 never match again until count is reset.
                            hide = count == 3000;
                        }
                        if (hide) {
                            // Views must be changed on the UI thread, not on the timer thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    hideInfo();
                                }
                            });
                        }
                    }
                }, 0, 100);
            }
        });
    }

    /**
     * 自动展示进度，一段时间后自动隐藏
     */
    public void autoShowInfo() {
        showInfo(true);
        // A separate 3 s hide path from the timer. new Handler() binds to the calling thread's
        // Looper, so this must be called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInfo();
            }
        }, FIX_HIDE_TIME);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void dealClickEvent() {
        // Forwards only when the view was already expanded at touch down.
        if (canClick) {
            super.dealClickEvent();
        }
    }

    @Override
    protected void dealDownEvent() {
        super.dealDownEvent();
        canClick = isExpanded;
        // Any touch expands the view.
        showInfo(false);
        // A release under 3 s ago means the countdown may still reach 3000 mid-gesture. Setting
        // 3100 puts it past that value, so it cannot collapse while held. Example: last release 1
        // s ago gives 3100, 3200, and so on, with no hide.
        if (System.currentTimeMillis() - lastUpTime < FIX_HIDE_TIME) {
            synchronized (this) {
                count = 3100;
            }
        }
    }

    @Override
    protected void dealUpEvent() {
        super.dealUpEvent();
        synchronized (this) {
            // Restarts the 3 s countdown to collapse.
            count = 0;
        }
        lastUpTime = System.currentTimeMillis();
    }

    public void hideInfo() {
        isExpanded = false;
        update(false, isFailed, workTaskCount, failCount);
        mIvClose.setVisibility(GONE);
        mIvCycle.setVisibility(VISIBLE);
        // update's runnable is queued after this check, so FINISH here comes from an earlier
        // update.
        if (status == FINISH) {
            post(new Runnable() {
                @Override
                public void run() {
                    FloatingView.get().remove();
                }
            });
        }

    }

    public void setContent(boolean isRed, String content) {
        // Red marks failure, blue is the normal color.
        String colorStr = isRed ? "#F21400" : "#0065F2";
        int color = Color.parseColor(colorStr);
        mTvContent.setTextColor(color);
        mTvContent.setText(content);
    }

    public void showInfo(boolean isBegin) {
        isExpanded = true;
        update(isBegin, isFailed, workTaskCount, failCount);
        mIvCycle.setVisibility(GONE);
        mIvClose.setVisibility(VISIBLE);
    }

    public void update(final boolean isBegin, final boolean isFailed, final int workTaskCount, final int failCount) {
        // Stored so that showInfo and hideInfo can redraw with the same counts.
        this.isFailed = isFailed;
        this.workTaskCount = workTaskCount;
        this.failCount = failCount;
        post(new Runnable() {
            @Override
            public void run() {

                String content;
                if (isBegin) {
                    // isBegin overrides the counts and always reports one task.
                    content = String.valueOf(1) + "个任务进行中…";
                    status = WORKING;
                } else {
                    // Running tasks take priority over failures. Example: work 0 and fail 2 give
                    // "2个任务失败" with status FAILED, while 0 and 0 give FINISH.
                    if (workTaskCount != 0) {
                        content = String.valueOf(workTaskCount) + "个任务进行中…";
                        status = WORKING;
                    } else {
                        if (failCount != 0) {
                            content = String.valueOf(failCount) + "个任务失败";
                            status = FAILED;
                        } else {
                            status = FINISH;
                            content = "任务已完成";
                        }
                    }
                }

                if (isExpanded) {
                    setContent(isFailed, content);
                } else {
                    // Collapsed, only the running count is shown, always in blue.
                    setContent(false, String.valueOf(workTaskCount));
                }

            }
        });
    }
}
