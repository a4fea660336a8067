/*
 * Splits each border into two halves and fills them in contrasting shades. accumulate records both
 * edge points and their midpoint. draw builds one polygon from the start point along the first
 * edge and back through the midpoints, and another from the end point along the second edge and
 * back through the midpoints. One half is painted in the border color and the other darkened by
 * darken, with style deciding which half gets which.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.neusoft.html.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class DoublePainter extends ShapeDrawer {

    List innerPoints = new ArrayList();

    public DoublePainter(int color, float strokeWidth) {
        super(color, strokeWidth);
    }

    /**
     * Shifts each RGB channel by delta percent of 255 and clamps the result to 0..255; Color.rgb
     * makes the result opaque. For delta -60 the shift is -153, so a channel of 200 becomes 47 and
     * a channel of 100 becomes 0.
     */
    public int darken(int color, int delta) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        delta = delta * 255 / 100;
        r += delta;
        g += delta;
        b += delta;
        if (delta > 0) {
            r = Math.min(r, 255);
            g = Math.min(g, 255);
            b = Math.min(b, 255);
        } else {
            r = Math.max(r, 0);
            g = Math.max(g, 0);
            b = Math.max(b, 0);
        }
        return Color.rgb(r, g, b);
    }

    @Override
    public void draw(Canvas canvas) {
        int leftLen = leftPoints.size();
        int rightLen = rightPoints.size();
        if (leftLen == 0 || rightLen == 0) {
            return;
        }
        this.strokePath.moveTo(startX, startY);
        for (PointF pointF : (List<PointF>) leftPoints) {
            strokePath.lineTo(pointF.x, pointF.y);
        }
        for (int i = rightLen - 1; i >= 0; i--) {
            PointF pointF = (PointF) innerPoints.get(i);
            strokePath.lineTo(pointF.x, pointF.y);
        }
        strokePath.close();
        fillPath.moveTo(endX, endY);
        for (PointF pointF : (List<PointF>) rightPoints) {
            fillPath.lineTo(pointF.x, pointF.y);
        }
        for (int i = rightLen - 1; i >= 0; i--) {
            PointF pointF = (PointF) innerPoints.get(i);
            fillPath.lineTo(pointF.x, pointF.y);
        }
        fillPath.close();
        int color = this.color;
        if (HtmlConfig.isEnabled()) {
            color = this.shadeColor;
        }
        // Styles 0 and 1 paint the first-edge half darkened and the second-edge half in the plain
        // color; every other style swaps them. paint keeps the second half's color after draw
        // returns.
        switch (style) {
            case 0:
            case 1: {
                paint.setColor(darken(color, -60));
                canvas.drawPath(strokePath, paint);
                paint.setColor(color);
                break;
            }
            default: {
                paint.setColor(color);
                canvas.drawPath(strokePath, paint);
                paint.setColor(darken(color, -60));
                break;
            }
        }
        canvas.drawPath(fillPath, paint);
    }


    @Override
    public boolean hasOutline() {
        return true;
    }

    @Override
    public void accumulate(Canvas canvas, float progress, float x1, float y1, float x2, float y2) {
        leftPoints.add(new PointF(x1, y1));
        rightPoints.add(new PointF(x2, y2));
        // Midpoint of the segment, which forms the shared inner boundary of both halves.
        innerPoints.add(new PointF(x1 + (x2 - x1) / 2, y1 + (y2 - y1) / 2));
    }

    @Override
    public void layout() {

    }


    @Override
    public void reset() {
        super.reset();
        innerPoints.clear();
    }
}
