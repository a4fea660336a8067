package com.chinamobile.mcloud.client.view.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 高亮区域的形状：在蒙层上挖出 rect 范围
 */
public abstract class LighterShape {
    public abstract void draw(Canvas canvas, Paint clearPaint, RectF rect);
}
