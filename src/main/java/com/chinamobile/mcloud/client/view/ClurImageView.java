package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 蒙层封面图：图片上盖一层半透明黑色，使其上的文字与进度清晰可见（模糊效果用蒙层代替）
 */
public class ClurImageView extends AppCompatImageView {

    private static final int MASK_COLOR = Color.parseColor("#80000000");

    public ClurImageView(Context context) {
        this(context, null);
    }

    public ClurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(MASK_COLOR);
    }
}
