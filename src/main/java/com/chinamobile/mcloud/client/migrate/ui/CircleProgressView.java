/*
 * Draws an animated circular progress indicator on a transparent SurfaceView: a background
 * rectangle, a filled disc, a ring, a clockwise progress arc starting at the top, and a bitmap dot
 * that travels along the ring. Callers set the drawing area with setViewSize and the arc with
 * setProgress. Once the surface exists, one thread redraws frames in a loop while a second thread
 * advances the dot angle, which restarts from zero whenever it passes the progress angle. Both
 * threads start in surfaceCreated, are told to stop in surfaceDestroyed, and share the angle
 * fields with the caller.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;

@NBSInstrumented
public class CircleProgressView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Inset in pixels (5dp) between the circle and the edge of the width-based square; the ring's
     * radius is mCenterX minus this value.
     */
    private int mRadius;
    private UpdateSurfaceThread mUpdateSurfaceThread;
    private RefreshLooperImgThread mRefreshLooperImgThread;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Indexed by role: 0 background, 1 ring, 2 progress arc, 4 filled disc.
     */
    private Paint paints[] = new Paint[5];
    private int mCenterX;
    private int mCenterY;
    /**
     * Drawing area comes from setViewSize, not from layout; until it is called these and the
     * centre stay zero.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * Angle of the travelling dot in degrees, advanced by RefreshLooperImgThread and read by the
     * drawing thread.
     */
    private float sweepAngle2;
    /**
     * Progress sweep in degrees, set from setProgress; the looper thread resets it to 0 once it
     * reaches 360.
     */
    private float sweepAngle1;
    private Bitmap mBitmap;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = DensityUtil.dip2px(context, 5);
        initPaint();
        initBitmap();
        // The transparent pixel format lets the CLEAR in refreshUI show what lies beneath instead
        // of an opaque surface.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder = getHolder();
        // Registering the callback ties both worker threads to the surface's lifetime.
        mSurfaceHolder.addCallback(this);
    }

    private void initBitmap() {
        // The stream is closed in finally even if decoding throws; a null bitmap only skips
        // drawing the dot.
        InputStream in = getResources().openRawResource(R.drawable.myphone_point);
        try {
            mBitmap = NBSBitmapFactoryInstrumentation.decodeStream(in);
        } finally {
            StreamUtils.closeStream(in);
        }
    }

    private void initPaint() {
        //外部进度条背景
        paints[0] = new Paint();
        paints[0].setAntiAlias(true);
        paints[0].setStyle(Paint.Style.FILL);
        paints[0].setColor(Color.parseColor("#5e29ad"));
        paints[0].setAlpha(255);
        paints[0].setDither(true);
        paints[0].setStrokeWidth(1);

        //外环画笔
        paints[1] = new Paint();
        paints[1].setAntiAlias(true);//设置画笔的锯齿效果
        paints[1].setStyle(Paint.Style.STROKE);
        paints[1].setDither(true);
        paints[1].setColor(Color.parseColor("#680fcd"));
        paints[1].setStrokeWidth(10);

        //进度条画笔
        paints[2] = new Paint();
        paints[2].setAntiAlias(true);//设置画笔的锯齿效果
        paints[2].setStyle(Paint.Style.STROKE);
        paints[2].setStrokeCap(Paint.Cap.ROUND);
        paints[2].setStrokeJoin(Paint.Join.ROUND);
        paints[2].setDither(true);
        paints[2].setColor(Color.parseColor("#02d8f5"));
        paints[2].setStrokeWidth(10);

        paints[4] = new Paint();
        paints[4].setAntiAlias(true);//设置画笔的锯齿效果
        paints[4].setStyle(Paint.Style.FILL);
        paints[4].setDither(true);
        paints[4].setColor(Color.parseColor("#502393"));
        paints[4].setStrokeWidth(10);


    }

    private void onDrawView(Canvas canvas) {
        // 绘制背景
        canvas.save();
        canvas.drawRect(0, 0,
            mMaxWidth, mMaxHeight, paints[0]);
        canvas.restore();

        // 绘制外环圆
        canvas.save();
        // Translating to the centre and rotating by -90 makes angle 0 point up, so the arcs and
        // the dot start at twelve o'clock and sweep clockwise.
        canvas.translate(mCenterX, mCenterY);
        canvas.rotate(-90);
        // The oval is a square built from mCenterX on both axes, so the circle's size follows the
        // width; useCenter true fills it as a disc.
        canvas.drawArc(new RectF(mRadius - mCenterX, mRadius - mCenterX,
            mCenterX - mRadius, mCenterX - mRadius), 0, 360, true, paints[4]);
        canvas.restore();
        // 绘制第一个圆
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.rotate(-90);
        canvas.drawArc(new RectF(mRadius - mCenterX, mRadius - mCenterX,
            mCenterX - mRadius, mCenterX - mRadius), 0, 360, false, paints[1]);
        canvas.restore();
        // 绘制进度圆
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.rotate(-90);
        // Same oval as the ring, swept sweepAngle1 degrees; at 180 it covers the right half.
        canvas.drawArc(new RectF(mRadius - mCenterX, mRadius - mCenterX,
            mCenterX - mRadius, mCenterX - mRadius), 0, sweepAngle1, false, paints[2]);
        canvas.restore();
        // 绘制进度点图片
        if (mBitmap != null) {
            canvas.save();
            canvas.translate(mCenterX, mCenterY);
            canvas.rotate(-90 + sweepAngle2);
            // After rotation the x axis points at the dot's angle, so x = mCenterX - mRadius lands
            // on the ring, and subtracting half the bitmap size centres the image on it.
            canvas.drawBitmap(mBitmap, mCenterX - mRadius - mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2, null);
            canvas.restore();
        }
    }

    private void refreshUI() {
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface is not ready; the resulting exception is
            // caught and printed, and unlock runs only for a canvas actually locked.
            canvas = mSurfaceHolder.lockCanvas();
            // Clearing to transparent first removes the previous frame, since nothing else erases
            // the surface.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            onDrawView(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void setProgress(int pro) {
        // Values of 1 or less are ignored and keep the last sweep; 50 gives 50/100*360 = 180
        // degrees, 100 gives 360, which the looper thread then resets to 0.
        if (pro > 1) {
            sweepAngle1 = (float) pro / 100 * 360;
            System.out.println(pro + "====" + sweepAngle1);

        }
    }

    /**
     * The centre uses integer division, so a width of 301 gives mCenterX 150.
     */
    public void setViewSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
        mCenterX = mMaxWidth / 2;
        mCenterY = mMaxHeight / 2;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new pair of threads is made on each surface creation, because a finished Thread cannot
        // be started again.
        mUpdateSurfaceThread = new UpdateSurfaceThread();
        mUpdateSurfaceThread.isRun = true;
        mUpdateSurfaceThread.start();
        mRefreshLooperImgThread = new RefreshLooperImgThread();
        mRefreshLooperImgThread.isRun = true;
        mRefreshLooperImgThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Both loops are flagged and interrupted, but only the drawing thread is joined, so
        // refreshUI has stopped before this returns.
        mUpdateSurfaceThread.isRun = false;
        mUpdateSurfaceThread.interrupt();
        mRefreshLooperImgThread.isRun = false;
        mRefreshLooperImgThread.interrupt();
        try {
            mUpdateSurfaceThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    class UpdateSurfaceThread extends Thread {

        public volatile boolean isRun = false;

        @Override
        public void run() {

            // Redraws back to back with no sleep between frames.
            while (isRun) {
                refreshUI();
            }
        }

    }

    class RefreshLooperImgThread extends Thread {

        public boolean isRun = false;

        @Override
        public void run() {
            while (isRun) {
                // The step grows with progress so the dot covers a longer arc faster: 0.04 degrees
                // per roughly 1 ms loop below 90 degrees, up to 0.14 from 270 to 360.
                if (sweepAngle1 < 90) {
                    sweepAngle2 += 0.04;
                } else if (sweepAngle1 < 180) {
                    sweepAngle2 += 0.08;
                } else if (sweepAngle1 < 270) {
                    sweepAngle2 += 0.12;
                } else if (sweepAngle1 < 360) {
                    sweepAngle2 += 0.14;
                } else {
                    // At 360 or more the progress sweep drops to 0, and the check below then sends
                    // the dot back to 0 as well.
                    sweepAngle1 = 0;
                }

                // Keeps the dot on the drawn arc: once it overtakes the progress angle it jumps
                // back to the top and travels again.
                if (sweepAngle2 > sweepAngle1) {
                    sweepAngle2 = 0;
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
