/*
 * Lays out a row of round dots along one border side. layout fits dots into width and sets
 * thickness, gap and the first progress window [start, end]. accumulate collects segment points
 * while progress is inside the window; once progress passes end it appends one circle to
 * strokePath and moves the window forward by gap plus thickness. draw adds any pending dot and
 * paints the whole path in one call.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.neusoft.html.HtmlConfig;

public class DotPainter extends ShapeDrawer {

    private float thickness = 10;
    private float gap = 10;
    private float start = 0;
    private float end = 0;
    private int dotCount = 0;

    public DotPainter(int color, float strokeWidth) {
        super(color, strokeWidth);
    }

    /**
     * Appends at most one dot for the pending points and then clears them; the canvas argument is
     * not drawn on here. The centre comes only from the first collected pair: midway between its
     * two points when progress > 0, otherwise chosen by style.
     */
    private void drawDots(Canvas canvas) {
        int leftLen = leftPoints.size();
        int rightLen = rightPoints.size();
        if (leftLen <= 0 || rightLen <= 0) {
            return;
        }
        start = end + gap + thickness / 2;
        end = start + thickness / 2;

        PointF pfLeft = (PointF) leftPoints.get(0);
        PointF pfRight = (PointF) rightPoints.get(0);
        float dw = thickness / 2;
        float circleCenterX;
        float circleCenterY;
        if (progress > 0) {
            circleCenterX = pfLeft.x + (pfRight.x - pfLeft.x) / 2;
            circleCenterY = pfLeft.y + (pfRight.y - pfLeft.y) / 2;
        } else {
            // With no progress, styles 0 and 2 take the x midpoint and keep the first point's y,
            // styles 1 and 3 keep its x and take the y midpoint, and any other style uses the
            // first point itself.
            switch (style) {
                case 0: {
                    circleCenterX = pfLeft.x + (pfRight.x - pfLeft.x) / 2;
                    circleCenterY = pfLeft.y + 0;
                    break;
                }
                case 1: {
                    circleCenterX = pfLeft.x + 0;
                    circleCenterY = pfLeft.y + (pfRight.y - pfLeft.y) / 2;
                    break;
                }
                case 2: {
                    circleCenterX = pfLeft.x + (pfRight.x - pfLeft.x) / 2;
                    circleCenterY = pfLeft.y + 0;
                    break;
                }
                case 3: {
                    circleCenterX = pfLeft.x + 0;
                    circleCenterY = pfLeft.y + (pfRight.y - pfLeft.y) / 2;
                    break;
                }
                default: {
                    circleCenterX = pfLeft.x + 0;
                    circleCenterY = pfLeft.y + 0;
                    break;
                }
            }
        }
        // A square of side thickness around the centre, so the arc is a full circle of diameter
        // thickness.
        RectF rectF = new RectF(circleCenterX - dw, circleCenterY - dw, circleCenterX + dw, circleCenterY + dw);
        strokePath.addArc(rectF, 0, 360);

        leftPoints.clear();
        rightPoints.clear();
    }

    @Override
    public void draw(Canvas canvas) {
        drawDots(canvas);
        int color = this.color;
        if (HtmlConfig.isEnabled()) {
            color = shadeColor;
        }
        paint.setColor(color);
        canvas.drawPath(strokePath, paint);
    }

    @Override
    public boolean hasOutline() {
        // True only when the last layout found room for at least one dot.
        return this.dotCount > 0;
    }

    @Override
    public void accumulate(Canvas canvas, float progress, float x1, float y1, float x2, float y2) {
        if (progress >= start) {
            leftPoints.add(new PointF(x1, y1));
            rightPoints.add(new PointF(x2, y2));
        }
        if (progress >= end) {
            drawDots(canvas);
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    /**
     * Fits dots of diameter strokeWidth into width. With progress <= 0 the end dots touch both
     * ends, so count dots have count - 1 gaps; otherwise there are count + 1 gaps, including one
     * at each end. If the even gap falls below 4, the count is recomputed with a minimum gap of 4,
     * and if only one dot or none fits, a single dot is centred.
     */
    @Override
    public void layout() {
        float width = this.width;
        thickness = strokeWidth;
        int count;
        float res;
        if (progress <= 0) {
            count = (int) ((width + thickness) / (2 * thickness));
            dotCount = count;
            if (count > 1) {
                // For width 100 and thickness 10: count = 110 / 20 = 5 and gap = (100 - 50) / 4 =
                // 12.5, then start = 5 and end = 10.
                gap = (width - count * thickness) / (count - 1);
                if (gap < 4) {
                    dotCount = (int) ((width + 4) / (thickness + 4));
                    if (dotCount > 1) {
                        gap = (width - dotCount * thickness) / (dotCount - 1);
                    } else {
                        gap = (width - thickness) / 2;
                        start = gap + thickness / 2;
                        end = start + thickness / 2;
                        return;
                    }
                }
                start = 0 + thickness / 2;
                end = start + thickness / 2;
                return;
            }
        } else {
            count = (int) ((width - thickness) / (2 * thickness));
            dotCount = count;
            if (count > 1) {
                gap = (width - count * thickness) / (2 + count - 1);
                if (gap < 4) {
                    dotCount = (int) ((width - 4) / (thickness + 4));
                    if (dotCount > 1) {
                        gap = (width - dotCount * thickness) / (2 + dotCount - 1);
                    } else {
                        gap = (width - thickness) / 2;
                        start = gap + thickness / 2;
                        end = start + thickness / 2;
                        return;
                    }
                }
                start = 0 + gap + thickness / 2;
                end = start + thickness / 2;
                return;
            }
        }
        // Fallback when count is 0 or 1: a single dot centred on width. For width 15 and thickness
        // 10 this gives gap 2.5, start 7.5 and end 12.5.
        gap = (width - thickness) / 2;
        start = gap + thickness / 2;
        end = start + thickness / 2;
    }
}
