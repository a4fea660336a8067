/*
 * Produces rounded-rectangle highlight shapes for the layout items whose offsets lie in [start,
 * end). Each createElements call gets rectangles from computeRectangles, which builds one
 * rectangle per item from the box's clip rect. Every rectangle is then wrapped in a RoundRectShape
 * that carries the style value. Once built, the rectangles are cached, so later calls rebuild the
 * shapes from the same geometry even if a different layout list is passed.
 */
package com.neusoft.html.view.annotion;

import android.graphics.RectF;

import com.neusoft.html.elements.support.drawable.RoundRectShape;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class RectangleHighlight implements ShapeProvider {
    private int end;
    private int start;
    private int style;

    /**
     * This is the cached result, and null means either not yet computed or no item matched, in
     * which case the next call recomputes it.
     */
    protected Rectangle[] rectangles;

    public RectangleHighlight(int start, int end, int style) {
        this.end = end;
        this.start = start;
        this.style = style;
    }

    /**
     * A non-null cache is returned unchanged, and unlike the decoration builder no lines are
     * produced here.
     */
    private Rectangle[] computeRectangles(List layoutItems) {
        if (rectangles == null) {
            int length = end - start;
            if (layoutItems != null && length > 0) {
                Rectangle[] tmpRectangles = new Rectangle[length];
                tmpRectangles[0] = null;
                Rectangle lastRectangle = null;
                LayoutItem lastParent = null;
                int lineEntityNum = 0;
                for (Object o : layoutItems) {
                    LayoutItem entity = (LayoutItem) o;
                    int offset = entity.getOffset();
                    if (offset < start) {
                        continue;
                    }
                    if (offset >= end) {
                        break;
                    }
                    LayoutBox b = entity.getBox();
                    Rectangle rectangle = new Rectangle(b);
                    tmpRectangles[lineEntityNum] = rectangle;
                    // The rectangle uses the box's clip rect rather than its content width and
                    // height.
                    RectF rect = b.clip;
                    float y0 = rect.top;
                    float x0 = rect.left;
                    float y1 = rect.bottom;
                    float x1 = rect.right;
                    rectangle.set(x0, y0, x1, y1);
                    LayoutItem parent = entity.getRoot();
                    // 合并同一行的相邻的矩形
                    if (lastRectangle != null && lastParent == parent) {
                        // Stretching the previous rectangle to this one's left edge closes the
                        // gap, so a previous span of 10..18 followed by an item starting at 20
                        // becomes 10..20.
                        lastRectangle.set(lastRectangle.left, lastRectangle.top, x0, lastRectangle.bottom);
                    }
                    ++lineEntityNum;
                    lastParent = parent;
                    lastRectangle = rectangle;
                }
                if (lineEntityNum == 0) {
                    rectangles = null;
                } else if (lineEntityNum < tmpRectangles.length) {
                    rectangles = new Rectangle[lineEntityNum];
                    System.arraycopy(tmpRectangles, 0, rectangles, 0, lineEntityNum);
                } else {
                    rectangles = tmpRectangles;
                }
            }
        }
        return rectangles;
    }

    @Override
    public List createElements(List layoutItems) {
        // Each call returns a new list, which is empty but never null when no item matched.
        rectangles = computeRectangles(layoutItems);
        List shapes = new ArrayList();
        Rectangle[] rects = rectangles;
        if (rects != null) {
            int size = rects.length;
            for (int i = 0; i < size; i++) {
                RectF r = rects[i];
                RoundRectShape roundRectShape = new RoundRectShape(r.left, r.top, r.right, r.bottom, style);
                shapes.add(roundRectShape);
            }
        }
        return shapes;
    }
}
