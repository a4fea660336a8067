package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手机迁移首页开始按钮外的旋转进度圆弧：从起点角度画出扫过的角度，颜色区分新旧手机
 */
public class MigrateMainProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStartAngle;
    private float mSweepAngle;

    public MigrateMainProgressView(Context context) {
        this(context, null);
    }

    public MigrateMainProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param color 颜色字符串，如 "#5E88FF"
     */
    public void setColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }

    /**
     * @param startAngle 起点角度
     * @param sweepAngle 扫过的角度(0~360)
     */
    public void setParams(float startAngle, float sweepAngle) {
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mOval, mStartAngle, mSweepAngle, false, mPaint);
    }
}
