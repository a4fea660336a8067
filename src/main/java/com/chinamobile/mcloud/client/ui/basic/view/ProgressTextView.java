package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带进度底色的文字按钮（“查看原图”）：按 0 到 100 的进度从左向右铺一层底色，文字画在其上
 */
public class ProgressTextView extends AppCompatTextView {

    private static final int MAX = 100;

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 小于 0 表示不显示进度 */
    private int mProgress = -1;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setColor(Color.parseColor("#330065F2"));
    }

    /**
     * 进度，0 到 100，超出时取边界值
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * 去掉进度底色
     */
    public void resetProgress() {
        mProgress = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0) {
            canvas.drawRect(0, 0, getWidth() * mProgress / (float) MAX, getHeight(), mProgressPaint);
        }
        super.onDraw(canvas);
    }
}
