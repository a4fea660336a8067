/*
 * Shows a year, month and week label on a panel that slides horizontally between an expanded
 * position at x 0 and a folded position at x = margin. One shared ValueAnimator drives factor from
 * 0 (expanded) to 1 (folded), and UpdateListener places the panel at margin × factor, so pop and
 * release can resume a partly finished slide. release either folds at once or, via
 * reStartFlodTask, posts Flod to fold after 2.5 seconds; flodTaskIsRunning marks that pending
 * fold, and stopFlodTask cancels it. Both inner helpers hold weak references and do nothing once
 * the view is gone or its Activity is finishing.
 */
package com.chinamobile.mcloud.client.view.monthscrollbar;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.lang.ref.WeakReference;

public class MomentBar extends FrameLayout {
    /**
     * Delayed fold, run only while flodTaskIsRunning is still set; it animates the full 0 to 1
     * slide using whatever duration pop or release last set, then clears the flag.
     */
    static class Flod implements Runnable {
        private final WeakReference<MomentBar> reference;

        Flod(MomentBar momentBar) {
            reference = new WeakReference<>(momentBar);
        }

        @Override
        public void run() {
            MomentBar momentBar = reference.get();
            if(momentBar != null && momentBar.flodTaskIsRunning
                    && momentBar.getContext() != null
                    && !((momentBar.getContext() instanceof Activity) &&
                    ((Activity)momentBar.getContext()).isFinishing())) {
                if(momentBar.animation != null) {
                    momentBar.animation.setFloatValues(0f, 1f);
                    momentBar.animation.start();
                }
                momentBar.stopFlodTask();
            }
        }
    }
    static class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final WeakReference<MomentBar> reference;

        UpdateListener(MomentBar momentBar) {
            reference = new WeakReference<>(momentBar);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            MomentBar momentBar = reference.get();
            if(momentBar != null && momentBar.getContext() != null
                    && !((momentBar.getContext() instanceof Activity) &&
                    ((Activity)momentBar.getContext()).isFinishing())) {
                // Stored so a later pop or release starts from the panel's current position.
                momentBar.factor = (float) valueAnimator.getAnimatedValue();
                momentBar.background.setX(momentBar.margin * momentBar.factor);
            }
        }
    }

    private final String secretTime;
    private TextView tvDate;
    private TextView tvM;
    private TextView tvMonth;
    private float margin;
    private String year = "";
    private String month = "";
    private View background;
    private ValueAnimator animation;
    private float factor;
    private Flod flodTask;
    private Handler handler;
    private boolean flodTaskIsRunning;
    private ImageView date_slider_nor_iv;

    public MomentBar(@NonNull Context context) {
        this(context, null);
    }

    public MomentBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secretTime = "神秘时间";
        init(context);
    }


    private final String[] monthArray = new String[]{
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
            "AUG", "SEPT", "OCT", "NOV", "DEC"
    };

    /**
     * For "3" this returns monthArray[2], "MAR"; a non-numeric value or one outside 1 to 12
     * throws, is caught, and yields "?".
     */
    private String getM(String month) {
        try {
            int m = Integer.valueOf(month);
            return monthArray[m - 1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "?";
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_momentbar, this);
        handler = new Handler();
        flodTask = new Flod(MomentBar.this);
        margin = Util.dip2px(context, 117);
        // One animator is built here and reused; callers overwrite its values and duration before
        // each start.
        animation = ValueAnimator.ofFloat(0, 1);
        animation.setDuration(450);
        animation.setInterpolator(new LinearInterpolator());
        animation.addUpdateListener(new UpdateListener(MomentBar.this));
        tvM = (TextView) ViewHelper.findView(view, R.id.tv_m);
        tvMonth = (TextView) ViewHelper.findView(view, R.id.tv_month);
        tvDate = (TextView) ViewHelper.findView(view, R.id.tv_date);
        background = view.findViewById(R.id.llyt_background);
        date_slider_nor_iv = (ImageView) view.findViewById(R.id.date_slider_nor_iv);
        // Starts folded even though factor is still 0, which pop handles by treating a factor of 0
        // as 1.
        background.setX(margin);
        background.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press cancels any pending fold without moving the panel when a fold is pending
                // or the panel is already expanded; otherwise it expands. Returning false lets the
                // event reach other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (flodTaskIsRunning || isExpand()) {
                        stopFlodTask();
                    } else {
                        pop();
                    }
                }
                return false;
            }
        });
    }

    public void flod() {
        background.setX(margin);
    }

    public boolean isExpand() {
        // Only true at x 0 or less, so a panel still sliding counts as not expanded.
        return !(background.getX() > 0);
    }

    public void pop() {
        stop();
        if (animation != null) {
            // Animates from the current factor down to 0 over a proportional time: factor 0.4
            // slides 0.4 to 0 in 180 ms, while factor 0 restarts from 1 over the full 450 ms.
            float factor = MomentBar.this.factor;
            MomentBar.this.factor = factor <= 0 ? 1 : factor;
            animation.setFloatValues(MomentBar.this.factor, 0);
            animation.setDuration((long) (450 * MomentBar.this.factor));
            animation.start();
        }
    }

    public void reStartFlodTask() {
        // Clearing first keeps at most one fold posted at a time.
        stopFlodTask();
        flodTaskIsRunning = true;
        handler.postDelayed(flodTask, 2500);
    }

    public void release(boolean shouldCountdown) {
        stopFlodTask();
        if (shouldCountdown) {
            reStartFlodTask();
        } else {
            stop();
            if (animation != null) {
                // Folds from the current factor to 1 over the remaining time: factor 0.25 gives
                // 450 × 0.75 = 337.5, truncated to 337 ms; factor 1 restarts from 0 over 450 ms.
                float factor = MomentBar.this.factor;
                MomentBar.this.factor = factor >= 1 ? 0 : factor;
                animation.setFloatValues(MomentBar.this.factor, 1);
                animation.setDuration((long) (450 * (1 - MomentBar.this.factor)));
                animation.start();
            }
        }
    }

    public void setCanExpand(boolean canExpand) {
        if (canExpand) {
            background.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the panel keeps its place in the layout.
            background.setVisibility(INVISIBLE);
        }
    }

    public void setLabel(String year, String month, String week) {
        if (year == null || month == null || week == null) {
            return;
        }
        // The date and month letters are rewritten only when year or month change; an empty year
        // shows the secretTime text and "?". The week label is updated on every call.
        if (!TextUtils.equals(this.year, year) || !TextUtils.equals(this.month, month)) {
            this.year = year;
            this.month = month;
            tvDate.setText(TextUtils.isEmpty(year) ? secretTime : year + "年" + month + "月");
            tvM.setText(String.valueOf(TextUtils.isEmpty(year) ? "?" : getM(month)));
        }
        tvMonth.setText(TextUtils.isEmpty(week) ? "?" : week);
    }

    public void stop() {
        if (animation != null) {
            animation.cancel();
        }
    }

    public void stopFlodTask() {
        // Only cancels the pending post; an animation already running continues.
        flodTaskIsRunning = false;
        handler.removeCallbacks(flodTask);
    }
}
