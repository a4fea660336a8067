/*
 * Shows a spinning progress bar with a percentage label that counts up by itself over five seconds
 * until real progress is given. The countdown timer fills the label on each tick, setVisibility
 * restarts or stops it, and the first setProgress call cancels it and sets a flag that keeps
 * setVisibility from touching the timer again.
 */
package com.chinamobile.fakit.business.oldman.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.fakit.R;

/**
 * ProgressBarLoading是通用的转圈加载框 默认5s为加载完整周期
 */
public class ProgressBarLoading extends FrameLayout {
    private ProgressBar progressBar;//转圈控件
    private TextView progressTv;//进度显示控件

    /**
     * Declared before loadingCdt, so the timer is built with 5000 ms; changing the field later
     * does not change the timer's length.
     */
    private int millisInFuture=5000;//加载周期

    public ProgressBarLoading(Context context) {
        this(context,null);
    }

    public ProgressBarLoading(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressBarLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * 初始化配置参数
     * @param context
     */
    private void init(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.old_man_progress_bar_loading,this);
        progressBar=view.findViewById(R.id.progress_bar);
        progressTv=view.findViewById(R.id.tv_progress);

        // The timer starts while the view is still being built, so the label counts from 0% right
        // away.
        loadingCdt.start();

    }

    private boolean isOtherProgress=false;//记录是否有外部进度
    private CountDownTimer loadingCdt=new CountDownTimer(millisInFuture,130) {//默认5s进度加载
        @Override
        public void onTick(long l) {
            // The elapsed share of the period: with 2500 ms left, (5000-2500)*100/5000 = 50, shown
            // as "50%"; ticks come about every 130 ms.
            int curProgress=(int)((millisInFuture-l)*100/millisInFuture);
            if (curProgress>=100)
                curProgress=99;
            else if (curProgress<0)
                curProgress=0;
            String progressStr=curProgress+"%";
            if(progressTv!=null)
                progressTv.setText(progressStr);

        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Restarts the count from the beginning whether or not external progress was set;
     * isOtherProgress is left unchanged.
     */
    public void reTryProgressByAuto(){
        loadingCdt.cancel();//重置进度条
        loadingCdt.start();
    }

    /**
     *自定义进度设置
     * @param progress
     */
    public void setProgress(int progress){
        // Cancels the timer only on the first call; later calls just update the label, since the
        // flag stays true.
        if (!isOtherProgress) {
            loadingCdt.cancel();//停止进度计算
        }
        isOtherProgress=true;

        String progressStr=progress+"%";
        progressTv.setText(progressStr);
    }

    public void setProgressTvVis(int visible){
        progressTv.setVisibility(visible);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Once external progress exists, showing or hiding leaves the timer alone; otherwise
        // showing restarts the count and any other visibility stops it.
        if (!isOtherProgress){//当前没有其余进度
            if (visibility==View.VISIBLE){//显示标志时 重置进度计时器
                loadingCdt.cancel();//重置进度条
                loadingCdt.start();
            }else {//隐藏时停止计时
                loadingCdt.cancel();
            }
        }
    }

    /**
     * 白色类型
     */
    public void setWhiteType(){
        progressTv.setTextColor(getResources().getColor(R.color.white));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.anim_drawable_bg_white));
    }
}
