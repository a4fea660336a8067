package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 备份进度环：浅色底环上从 startAngle 起顺时针画出 sweepAngle 度的进度弧；
 * setParams 只记下参数，调用方随后 invalidate 重画
 */
public class NewBackProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mOval = new RectF();

    private float mStartAngle = 270F;

    private float mSweepAngle = 0F;

    public NewBackProgressView(Context context) {
        this(context, null);
    }

    public NewBackProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#0065F2"));
    }

    /**
     * @param startAngle 起始角度（270 为正上方）
     * @param sweepAngle 进度弧的角度，0 到 360
     */
    public void setParams(float startAngle, float sweepAngle) {
        mStartAngle = startAngle;
        mSweepAngle = Math.max(0F, Math.min(360F, sweepAngle));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mProgressPaint.getStrokeWidth() / 2F;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2F + half;
        float top = (getHeight() - size) / 2F + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        if (mSweepAngle > 0) {
            canvas.drawArc(mOval, mStartAngle, mSweepAngle, false, mProgressPaint);
        }
    }
}
