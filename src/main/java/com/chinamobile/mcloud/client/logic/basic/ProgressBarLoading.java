/*
 * A loading overlay that shows an indeterminate spinner and a percentage label. When it is
 * created, and again each time it is made visible, a five-second countdown advances the label from
 * 0% toward 99%. It never shows 100% on its own. Once a caller sets a real value with setProgress,
 * automatic mode is switched off, and visibility changes stop restarting the countdown.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class ProgressBarLoading extends FrameLayout{

    private ProgressBar progressBar;

    private TextView progressTv;

    /**
     * Declared before loadingCdt so it already holds 5000 when the timer field is initialised with
     * it.
     */
    private int millisInFuture = 5000;

    //记录是否是调用手动设置了progress的值
    private boolean isOtherProgress = false;

    public ProgressBarLoading(Context context) {
        this(context, null);
    }

    public ProgressBarLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.progress_bar_loading,this);
        progressBar = root.findViewById(R.id.progress_bar);
        progressTv = root.findViewById(R.id.tv_progress);
        loadingCdt.start();
    }

    /**
     * Ticks every 130 ms over millisInFuture, so a full run gives roughly 38 label updates.
     */
    private CountDownTimer loadingCdt = new CountDownTimer(millisInFuture, 130) {
        @Override
        public void onTick(long millisUntilFinished) {
            //执行5秒
            int progress = (int) ((millisInFuture-millisUntilFinished)*100/millisInFuture);
            // Capped at 99 so the fake progress never claims to be finished; onFinish does
            // nothing, so the label stays at its last tick.
            if(progress>=100){
                progress = 99;
            }else if(progress <0){
                progress = 0;
            }
            String progressStr = progress+"%";
            if(progressTv != null) {
                progressTv.setText(progressStr);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Restarts the countdown from 0% even after a manual setProgress, though the manual flag stays
     * set.
     */
    public void reTryProgressByAuto(){
        loadingCdt.cancel();
        loadingCdt.start();
    }

    public void setProgress(int progress){
        if(!isOtherProgress){
            // The timer is cancelled only on the first manual update, so later ticks can't
            // overwrite the value set by the caller.
            loadingCdt.cancel();
        }
        isOtherProgress = true;
        progressTv.setText(progress+"%");

    }

    public void setProgressTvVis(int visibility){
        progressTv.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // In automatic mode, becoming visible restarts the countdown from 0%, and any other
        // visibility stops it.
        if(!isOtherProgress) {
            if (visibility == View.VISIBLE) {
                loadingCdt.cancel();
                loadingCdt.start();
            } else {
                loadingCdt.cancel();
            }
        }
    }

    public void setWhiteType(){
        progressTv.setTextColor(getResources().getColor(R.color.white));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anim_drawable_bg_white));
    }
}
