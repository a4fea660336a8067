/*
 * Paints dashed borders. layout sizes dashes and gaps from width and strokeWidth and sets the
 * first progress window. accumulate collects edge points while progress is within the window; once
 * progress reaches end it fills one dash polygon and moves the window on by a gap and a dash. draw
 * flushes the last partial dash.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.HtmlConfig;

import java.util.List;

public class StrokePainter extends ShapeDrawer {

    private float thickness = 10;
    private float gap = 10;
    private float start = 0;
    private float end = 0;

    public StrokePainter(int color, float strokeWidth) {
        super(color, strokeWidth);
    }

    /**
     * Builds a closed polygon from the first edge points forward and the second edge points
     * backward, paints it at once, clears the points and advances the window: start = end + gap,
     * end = start + thickness. Does nothing when no points are pending.
     */
    private void flushPath(Canvas canvas) {
        float leftLen = leftPoints.size();
        int rightLen = rightPoints.size();
        if (leftLen <= 0 || rightLen <= 0) {
            return;
        }
        start = end + gap;
        end = start + thickness;
        strokePath.reset();
        PointF pf = (PointF) leftPoints.get(0);
        strokePath.moveTo(pf.x, pf.y);
        for (PointF pointF : (List<PointF>) leftPoints) {
            strokePath.lineTo(pointF.x, pointF.y);
        }
        for (int i = rightLen - 1; i >= 0; i--) {
            PointF pointF = (PointF) rightPoints.get(i);
            strokePath.lineTo(pointF.x, pointF.y);
        }
        strokePath.close();
        leftPoints.clear();
        rightPoints.clear();
        int color = this.color;
        if (HtmlConfig.isEnabled()) {
            color = shadeColor;
        }
        paint.setColor(color);
        canvas.drawPath(strokePath, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        flushPath(canvas);
    }

    @Override
    public boolean hasOutline() {
        return true;
    }

    @Override
    public void accumulate(Canvas canvas, float progress, float x1, float y1, float x2, float y2) {
        if (progress >= start) {
            leftPoints.add(new PointF(x1, y1));
            rightPoints.add(new PointF(x2, y2));
        }
        if (progress >= end) {
            flushPath(canvas);
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    /**
     * With progress <= 0, width is split into 3 * count + 2 equal units: dashes are two units
     * long, gaps one, and dashes land at both ends. Otherwise width is split into 3 * count units
     * and the first window is half a dash long. A unit under 4 triggers a recount with 4 as the
     * minimum unit.
     */
    @Override
    public void layout() {
        float width = this.width;
        int count;
        float res;
        if (progress <= 0) {
            count = (int) (width / strokeWidth - 2) / 3;
            if (count <= 0) {
                // If not even one dash-and-gap unit fits, width is split into fifths: gaps of one
                // fifth and dashes of two fifths.
                gap = width / 5;
                thickness = gap * 2;
            } else {
                // For width 100 and strokeWidth 5: count = (20 - 2) / 3 = 6 and res = 100 / 20 =
                // 5, giving seven dashes of 10 and six gaps of 5 across 100.
                res = width / (3 * count + 2);
                if (res < 4) {
                    count = (int) (width / 4.0f - 2) / 3;
                    if (count <= 0) {
                        res = width / 5;
                    } else {
                        res = width / (3 * count + 2);
                    }
                }
                this.gap = res;
                this.thickness = res * 2;
            }
            start = 0;
            end = start + thickness;
        } else {
            count = (int) (width / (strokeWidth * 3));
            if (count <= 0) {
                // Too narrow for one unit, so width is split into thirds: a gap of one third and a
                // dash of two thirds.
                gap = width / 3;
                thickness = gap * 2;
            } else {
                res = width / (3 * count);
                if (res < 4) {
                    count = (int) (width / 12);
                    if (count <= 0) {
                        res = width / 3;
                    } else {
                        res = width / (3 * count);
                    }
                }
                this.gap = res;
                this.thickness = res * 2;
            }
            start = 0;
            end = start + thickness / 2;
        }

    }

}
