/*
 * Draws one stroked arc, 4dp wide with round caps, along an oval whose centre sits on the view's
 * top edge; setParams supplies the start and sweep angles.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.client.utils.DensityUtil;

public class DownRoundView extends View {

    private float cx;
    private float cy;
    private Context context;
    private Paint paint;
    /**
     * Built on first draw and reused, so later size changes do not move the arc.
     */
    private RectF rt = null;

    public DownRoundView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(DensityUtil.dip2px(context, 4));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setDither(true);
        paint.setARGB(0xFF, 0x87, 0x57, 0xC7); // 设置画笔颜色和透明度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rt == null) {
            // Inset by half the stroke and spanning -height to height; 100x50 with an 8px stroke
            // gives (4, -46, 96, 46), so only the lower half of the oval, angles 0 to 180, is
            // visible.
            rt = new RectF(DensityUtil.dip2px(context, 4) / 2, -getHeight() + DensityUtil.dip2px(context, 4) / 2,
                    getWidth() - DensityUtil.dip2px(context, 4) / 2, getHeight() - DensityUtil.dip2px(context, 4) / 2);// 设置个新的长方形
        }
        canvas.drawArc(rt, cx, cy, false, paint); // 根据进度画圆弧
    }

    /**
     * cx is the start angle and cy the sweep, both in degrees; no redraw is requested here, so
     * callers must invalidate.
     */
    public void setParams(float start, float cy) {
        this.cx = start;
        this.cy = cy;
    }

    public DownRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(DensityUtil.dip2px(context, 4));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setDither(true);
        paint.setARGB(0xFF, 0x87, 0x57, 0xC7); // 设置画笔颜色和透明度
    }

}
