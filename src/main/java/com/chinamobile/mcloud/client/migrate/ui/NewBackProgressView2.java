/*
 * Draws a circular progress ring: a full grey track, with an arc on top whose start and sweep
 * angles come from setParams, stroked with a sweep gradient. Both rings are inset by 13dp from the
 * view edges. Their bounding rectangles are built once, on the first draw, from the view size at
 * that moment. After calling setParams, callers must invalidate the view for the change to show.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DensityUtil;

/**
 * 功能：自定义备份圆圈view
 */

public class NewBackProgressView2 extends View {

    /**
     * Start angle and sweep angle of the progress arc, in degrees; 0 and 0 draw nothing.
     */
    private float cx, cy;
    /**
     * Insets used for the rectangles: mRingRadiusOut for the grey track and mRingRadius for the
     * progress arc.
     */
    private int mRingRadius;
    private int mRingRadiusOut;
    private Paint paint, paintOut;
    public int color = Color.parseColor("#E4E4E9");
    public int outColor = Color.argb(255, 0, 96, 230);
    private Context context;
    private RectF rt;
    private RectF rtOut;

    public NewBackProgressView2(Context context) {
        super(context);
        init(context);
    }

    public NewBackProgressView2(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    private void init( Context context ) {
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        mRingRadius = DensityUtil.dip2px(context, 13);
        // The stroke width is a fixed 60 pixels with no density scaling, and setRingRadius may
        // replace it.
        paint.setStrokeWidth(60);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 反锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);


        paintOut = new Paint();
        paintOut.setStyle(Paint.Style.STROKE);
        mRingRadiusOut = DensityUtil.dip2px(context, 13);
        paintOut.setStrokeWidth(60);
        // Butt caps end the progress arc flat at its angles, while the track uses round caps.
        paintOut.setStrokeCap(Paint.Cap.BUTT);
        paintOut.setStrokeJoin(Paint.Join.MITER);
        // 反锯齿
        paintOut.setAntiAlias(true);
        paintOut.setDither(true);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        // The rectangles are cached after the first draw, so a later size change or a later
        // setRingRadius call does not move them.
        if (rt == null) {
            rt = new RectF(mRingRadiusOut, mRingRadiusOut, getWidth() - mRingRadiusOut, getHeight() - mRingRadiusOut);
            rtOut = new RectF(mRingRadius, mRingRadius, getWidth() - mRingRadius, getHeight() - mRingRadius);
        }
        paint.setColor(color);
        canvas.drawArc(rt, -90, 360, false, paint);
//        画笔颜色渐变色：
        int gradientFromColor = Color.parseColor("#42ADFF");
        int gradientToColor = getResources().getColor(R.color.bg_color_press);

        Matrix matrix = new Matrix();
        // Rotating the gradient by -90 degrees about the centre starts its colour sweep at twelve
        // o'clock, where the track also starts. The centre uses the width for both axes, which
        // matches the ring's centre when the view is square.
        matrix.setRotate(-90, getWidth() >> 1, getWidth() >> 1);
        SweepGradient sweepGradient = new SweepGradient(getWidth() >> 1, getWidth() >> 1, new int[]{
                gradientFromColor, gradientToColor}, null);
        sweepGradient.setLocalMatrix(matrix);
        paintOut.setShader(sweepGradient);
        // The sweep can be any value; a sweep of 360 closes the ring over the track.
        canvas.drawArc(rtOut, cx, cy, false, paintOut);


    }

    public void setParams( float cx, float cy ) {
        this.cx = cx;
        this.cy = cy;
    }

    /**
     * Changes the track's stroke width and the progress arc's inset value. The inset only takes
     * effect if it is set before the first draw.
     */
    public void setRingRadius(int RingRadius){
        this.mRingRadius = RingRadius;
        paint.setStrokeWidth(mRingRadius);

    }

}
