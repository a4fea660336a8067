package com.chinamobile.mcloud.client.view.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 圆形高亮：外接于高亮区域，blurRadius 为向外扩出的宽度
 */
public class CircleShape extends LighterShape {
    private final float blurRadius;

    /**
     * 在外接圆之外再放大的半径（px）
     */
    private int enlargeRadius;

    /**
     * 高亮区域四边的内缩量（left、top、right、bottom，px），用于只圈住控件的内容部分
     */
    private RectF viewRect;

    public CircleShape(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void enlargeRadius(int enlargeRadius) {
        this.enlargeRadius = enlargeRadius;
    }

    public void setViewRect(RectF viewRect) {
        this.viewRect = viewRect;
    }

    @Override
    public void draw(Canvas canvas, Paint clearPaint, RectF rect) {
        RectF area = rect;
        if (viewRect != null) {
            area = new RectF(rect.left + viewRect.left, rect.top + viewRect.top,
                    rect.right - viewRect.right, rect.bottom - viewRect.bottom);
        }
        float radius = (float) Math.hypot(area.width(), area.height()) / 2 + blurRadius + enlargeRadius;
        canvas.drawCircle(area.centerX(), area.centerY(), radius, clearPaint);
    }
}
