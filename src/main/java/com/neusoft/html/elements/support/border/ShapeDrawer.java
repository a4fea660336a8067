/*
 * Base class for border painters. It owns the paint, the two paths, the edge point lists and the
 * geometry that configure sets. The expected order is configure, which calls layout, then
 * drawSegment for each step along the border, then draw. reset clears the collected state and runs
 * layout again, so one painter can be reused.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.neusoft.html.elements.support.style.CssParser;

import java.util.ArrayList;
import java.util.List;

public abstract class ShapeDrawer {

    public Paint paint;
    Path fillPath;
    Path strokePath;
    float startX, startY;
    float endX, endY;
    float offsetX, offsetY;
    float width, height;
    float length;
    float progress;
    int style;
    int color;
    float strokeWidth;
    int shadeColor;
    private int initialized;
    List leftPoints;
    List rightPoints;

    public ShapeDrawer(int color, float strokeWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPath = new Path();
        strokePath = new Path();
        progress = 0;
        style = 0;
        initialized = 1;
        leftPoints = new ArrayList();
        rightPoints = new ArrayList();
        this.color = color;
        this.strokeWidth = strokeWidth;
        // shadeColor is computed from color by CssParser.invertColor; subclasses paint with it
        // instead of color when HtmlConfig.isEnabled() returns true.
        this.shadeColor = CssParser.invertColor(color);
    }

    /**
     * Stores the geometry and recomputes the subclass layout at once, so width and progress must
     * be set here before any drawSegment call.
     */
    public void configure(int type, float value, float width, float height, float length, float extra1, float extra2, float extra3, float extra4, float endX, float endY, float offsetX, float offsetY) {
        this.style = type;
        this.progress = value;
        this.width = width;
        this.height = height;
        this.length = length;
        this.endX = endX;
        this.endY = endY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        layout();
    }

    public abstract void draw(Canvas canvas);

    /**
     * The first segment after construction or reset records its start point in startX and startY,
     * which some painters use as the first vertex of a path; initialized == 1 means that point is
     * still unset.
     */
    public final void drawSegment(Canvas canvas, float progress, float x1, float y1, float x2, float y2) {
        if (this.initialized == 1) {
            startX = x1;
            startY = y1;
            this.initialized = 2;
        }
        accumulate(canvas, progress, x1, y1, x2, y2);
    }

    public abstract boolean hasOutline();

    public abstract void accumulate(Canvas canvas, float progress, float x1, float y1, float x2, float y2);

    public boolean isOverlay() {
        return false;
    }

    public abstract void layout();

    /**
     * Paths and lists are cleared before layout runs, so layout sees fresh state; subclass
     * overrides clear their own extra lists after calling this.
     */
    public void reset() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        leftPoints.clear();
        rightPoints.clear();
        strokePath.reset();
        fillPath.reset();
        initialized = 1;
        layout();
    }

}
