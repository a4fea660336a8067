package com.chinamobile.mcloud.client.view.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 圆角矩形高亮：xRadius、yRadius 为圆角半径，blurRadius 为向外扩出的宽度
 */
public class RectShape extends LighterShape {
    private final float xRadius;
    private final float yRadius;
    private final float blurRadius;

    public RectShape() {
        this(0, 0, 0);
    }

    public RectShape(float xRadius, float yRadius, float blurRadius) {
        this.xRadius = xRadius;
        this.yRadius = yRadius;
        this.blurRadius = blurRadius;
    }

    @Override
    public void draw(Canvas canvas, Paint clearPaint, RectF rect) {
        RectF r = new RectF(rect.left - blurRadius, rect.top - blurRadius, rect.right + blurRadius, rect.bottom + blurRadius);
        canvas.drawRoundRect(r, xRadius, yRadius, clearPaint);
    }
}
