package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 打开云端文件时的下载进度：文件类型图标、横向进度条和“已下载/总大小”文字，自上而下排列
 */
public class OpenFileProgressBar extends LinearLayout {

    private final ImageView mCoverImage;

    private final ProgressBar mProgressBar;

    private final TextView mTvProcess;

    public OpenFileProgressBar(Context context) {
        this(context, null);
    }

    public OpenFileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = dp(96);
        int gap = dp(16);

        mCoverImage = new ImageView(context);
        addView(mCoverImage, new LayoutParams(iconSize, iconSize));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        LayoutParams barParams = new LayoutParams(dp(200), LayoutParams.WRAP_CONTENT);
        barParams.topMargin = gap;
        addView(mProgressBar, barParams);

        mTvProcess = new TextView(context);
        mTvProcess.setTextColor(Color.parseColor("#80000A18"));
        mTvProcess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = dp(8);
        addView(mTvProcess, tvParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 文件类型图标
     */
    public void setCoverImageDrawable(int resId) {
        mCoverImage.setImageResource(resId);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * 进度，0 到 100
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * 进度文字，如“已下载 1.2M/3.4M”
     */
    public void setTvProcess(String text) {
        mTvProcess.setText(text);
    }
}
