/*
 * A seek bar that, on each draw, paints its current progress value as text in its top-left corner
 * after the standard track and thumb. init sets up a thin, translucent outline paint and records
 * the progress drawable's bounds. onDraw rebuilds the text from getProgress every time, so the
 * number follows the progress whenever the bar redraws.
 */
package com.chinamobile.mtkit.meituselect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;

public class BeautifySeekBar extends AppCompatSeekBar{
    private String TAG = BeautifySeekBar.class.getSimpleName();
    private Paint mPaint;

    private String mText; // 显示的文字

    private int mBgWidth;
    private int mBgHeight;

    private float mTextWidth; // 文字宽度

    private int mTextBaseLineY;

    public BeautifySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BeautifySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BeautifySeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        mPaint.setColor(Color.parseColor("#B0C4DE"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.0f);
        // An alpha of 100 out of 255 replaces the alpha from the parsed color, so the text is
        // about 39% opaque.
        mPaint.setAlpha(100); // 设置透明度

        Drawable drawable = getProgressDrawable();
        Rect bounds = drawable.getBounds();
        mBgWidth = bounds.width();
        mBgHeight = bounds.height();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Rect bounds = getThumb().getBounds();
        mText = getProgress()+"";

        // The baseline is at -ascent, a positive value, so the top of the digits sits at y = 0
        // instead of being cut off above the view.
        canvas.drawText(mText, 0, -mPaint.ascent(), mPaint);
        Log.d(TAG, "mText:"+mText+" "+ bounds.toString()+" "+getHeight());
    }

    /**
     * 计算当前进度文字的宽度和基线位置
     */
    private void getTextLocation() {
        mText = getProgress() + "";

        mTextWidth = mPaint.measureText(mText);
        mTextBaseLineY = mBgHeight;
    }

}
