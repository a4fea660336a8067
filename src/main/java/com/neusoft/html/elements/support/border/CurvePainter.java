/*
 * Paints a border as two filled polygons gathered segment by segment through accumulate and drawn
 * together in draw. The first polygon runs from the start point along the first edge points and
 * back through the one-third points; the second runs from the end point along the second edge
 * points and back through the two-thirds points. reset clears the control lists together with the
 * base state.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class CurvePainter extends ShapeDrawer {

    List leftControls = new ArrayList();
    List rightControls = new ArrayList();

    public CurvePainter(int dividerColor, float p) {
        super(dividerColor, p);
    }

    @Override
    public void draw(Canvas canvas) {
        int leftLen = leftPoints.size();
        int rightLen = rightPoints.size();
        // Nothing is painted unless both point lists hold at least one entry.
        if (leftLen == 0 || rightLen == 0) {
            return;
        }
        strokePath.moveTo(startX, startY);
        for (PointF pointF : (List<PointF>) leftPoints) {
            this.strokePath.lineTo(pointF.x, pointF.y);
        }
        for (int i = rightLen - 1; i >= 0; i--) {
            PointF pointF = (PointF) leftControls.get(i);
            strokePath.lineTo(pointF.x, pointF.y);
        }
        this.strokePath.close();
        fillPath.moveTo(endX, endY);
        for (PointF pointF : (List<PointF>) rightPoints) {
            fillPath.lineTo(pointF.x, pointF.y);
        }
        for (int i = rightLen - 1; i >= 0; i--) {
            PointF pointF = (PointF) rightControls.get(i);
            fillPath.lineTo(pointF.x, pointF.y);
        }
        fillPath.close();
        int color = this.color;
        if (HtmlConfig.isEnabled()) {
            color = shadeColor;
        }
        paint.setColor(color);
        canvas.drawPath(strokePath, paint);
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
        float dx = x2 - x1;
        float dy = y2 - y1;
        // For x1 = 0 and x2 = 9 the control points sit at 3 and 6, splitting the segment into
        // thirds; the polygons cover the outer thirds and leave the middle third unpainted.
        leftControls.add(new PointF(x1 + dx / 3, y1 + dy / 3));
        rightControls.add(new PointF(x1 + dx * 2 / 3, y1 + dy * 2 / 3));
    }

    @Override
    public void layout() {

    }

    @Override
    public void reset() {
        super.reset();
        leftControls.clear();
        rightControls.clear();
    }
}
