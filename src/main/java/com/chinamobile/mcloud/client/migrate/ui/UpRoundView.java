/*
 * Draws one purple arc with a 4dp stroke, whose start and sweep angles come from setParams. Both
 * constructors set up the same paint.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.client.utils.DensityUtil;

/**
 * 功能：自定义备份圆圈view
 */

public class UpRoundView extends View {

    private float cx, cy;
    private Paint paint;
    private Context context;
    private RectF rt = null;


    public UpRoundView( Context context ) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 4));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 反锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setARGB(0xff, 0x87, 0x57, 0xc7);
    }

    public UpRoundView( Context context, AttributeSet set ) {
        super(context, set);
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 4));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 反锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setARGB(0xff, 0x87, 0x57, 0xc7);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the line is not clipped at the sides and top.
        // Its bottom edge is twice the inner height, so only the upper half of the oval lies
        // inside the view. At density 2 the stroke is 8px, so a 100 by 50 view gets the oval (4,
        // 4, 96, 92). It is built once, on the first draw.
        if (rt == null) {
            rt = new RectF(DensityUtil.dip2px(context, 4) / 2, DensityUtil.dip2px(context, 4) / 2, getWidth() - DensityUtil
                    .dip2px(context, 4) / 2, (getHeight() - DensityUtil.dip2px(context, 4) / 2) * 2);
        }
        canvas.drawArc(rt, cx, cy, false, paint);
    }

    /**
     * cx is the start angle and cy the sweep, in degrees, with 0 pointing right and angles running
     * clockwise. The view must be invalidated before it redraws.
     */
    public void setParams( float cx, float cy ) {
        this.cx = cx;
        this.cy = cy;
    }
}
