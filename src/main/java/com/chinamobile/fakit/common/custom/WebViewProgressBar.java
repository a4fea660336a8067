/*
 * Draws a thin progress line: the left part of a 5-pixel band, spanning a share of the view width
 * given as a percentage. setProgress stores the value and requests a redraw.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.fakit.R;

public class WebViewProgressBar extends View {
    private static final int WIDTH = 5;
    private Paint paint;
    /**
     * Starts at 1, so a sliver shows before the first update.
     */
    private int progress = 1;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WIDTH);
        paint.setAntiAlias(true);
        paint.setDither(true);
        int color = context.getResources().getColor(R.color.fasdk_login_press);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // The multiply comes before the divide, so integer division does not round small products
        // to zero. For example, width 1080 at progress 45 gives 48600 / 100 = 486 pixels. Progress
        // is not clamped here.
        int currentWidth = width * progress / 100;
        canvas.drawRect(0, 0, currentWidth, WIDTH, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
