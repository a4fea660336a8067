/*
 * Builds underline or strike-through line shapes for the layout items whose offsets lie in [start,
 * end). createElements builds once, on the first call while lines is null, through
 * computeRectangles. That method walks the items in order and turns each item's content box into a
 * rectangle. When the next item shares the same root, the previous rectangle's right edge is
 * stretched to meet it. Each rectangle then yields one LineShape placed by the style. The line
 * list is cached, so later calls return it without looking at the new input.
 */
package com.neusoft.html.view.annotion;

import android.graphics.Paint;

import com.neusoft.html.elements.support.drawable.LineShape;
import com.neusoft.html.elements.support.style.TextDecoration;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class DecorationAnnotation implements ShapeProvider {
    private int end;
    private int start;
    private List lines;
    private TextDecoration style;
    private Paint paint;
    private int lineWidth;
    private Rectangle[] rectangles;

    /**
     * This changes the caller's Paint. The stroke width becomes 5% of the font's descent minus
     * ascent, so ascent -16 and descent 4 give 20 * 0.05 = 1.
     */
    public DecorationAnnotation(int start, int end, int width, TextDecoration style, Paint paint) {
        this.end = end;
        this.start = start;
        this.lineWidth = width;
        this.style = style;
        this.paint = paint;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float strokeWidth = (fm.descent - fm.ascent) * 0.05f;
        this.paint.setStrokeWidth(strokeWidth);
    }

    /**
     * A fresh lines list is created before anything else, so an empty layout list or end <= start
     * still leaves an empty, non-null list behind.
     */
    private Rectangle[] computeRectangles(List layoutItems) {
        if (rectangles == null) {
            lines = new ArrayList();
            int length = end - start;
            if (layoutItems != null && length > 0) {
                // The array is sized to the offset span end - start, and only the filled prefix is
                // kept after the loop.
                Rectangle[] tmpRectangles = new Rectangle[length];
                tmpRectangles[0] = null;
                Rectangle lastRectangle = null;
                LayoutItem lastParent = null;
                int lineEntityNum = 0;
                float lastLeading = 0;
                for (Object o : layoutItems) {
                    LayoutItem entity = (LayoutItem) o;
                    int offset = entity.getOffset();
                    if (offset < start) {
                        continue;
                    }
                    // This break relies on the items being sorted by offset, since the scan stops
                    // at the first item at or past end.
                    if (offset >= end) {
                        break;
                    }
                    LayoutBox b = entity.getBox();
                    Rectangle rectangle = new Rectangle(b);
                    tmpRectangles[lineEntityNum] = rectangle;
                    float y0 = b.y;
                    float x0 = b.x;
                    // The rectangle uses the box's content width and height, not its clip rect.
                    float y1 = y0 + b.contentHeight;
                    float x1 = x0 + b.contentWidth;
                    rectangle.set(x0, y0, x1, y1);
                    LayoutItem parent = entity.getRoot();
                    // 合并同一行的相邻的矩形
                    if (lastRectangle != null && lastParent == parent) {
                        lastRectangle.set(lastRectangle.left, lastRectangle.top, x0, lastRectangle.bottom);
                    }
                    // The previous rectangle's line is emitted only here, after its right edge may
                    // have been pulled to this item's x0, so gaps between neighbours on the same
                    // root are covered.
                    if (lastRectangle != null) {
                        switch (style) {
                            case underline:
                                // The underline sits half the previous item's leading above its
                                // bottom, so bottom 40 with leading 6 gives y = 37.
                                float y2 = lastRectangle.bottom - lastLeading / 2;
                                lines.add(new LineShape(lastRectangle.left, y2, lastRectangle.right, y2, lineWidth, paint));
                                break;
                            case linethrough:
                                y2 = (lastRectangle.top + lastRectangle.bottom) / 2;
                                lines.add(new LineShape(lastRectangle.left, y2, lastRectangle.right, y2, lineWidth, paint));
                                break;
                        }
                    }
                    // The leading is saved because this rectangle's line is drawn only on the next
                    // pass or after the loop.
                    lastLeading = b.leading;
                    ++lineEntityNum;
                    lastParent = parent;
                    lastRectangle = rectangle;
                }
                // The last rectangle has no following item to trigger its line, so it is emitted
                // here.
                if (lastRectangle != null) {
                    switch (style) {
                        case underline:
                            float y2 = lastRectangle.bottom - lastLeading / 2;
                            lines.add(new LineShape(lastRectangle.left, y2, lastRectangle.right, y2, lineWidth, paint));
                            break;
                        case linethrough:
                            y2 = (lastRectangle.top + lastRectangle.bottom) / 2;
                            lines.add(new LineShape(lastRectangle.left, y2, lastRectangle.right, y2, lineWidth, paint));
                            break;
                    }
                }
                // When nothing matches, rectangles stays null, but lines is already non-null, so
                // createElements never retries.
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
        // With a null or normal style, nothing is built and the method returns lines, which is
        // null until a build happens.
        if (style != null && style != TextDecoration.normal) {
            // lines are computed once and then reused
            if (lines == null) {
                rectangles = computeRectangles(layoutItems);
            }
        }
        return lines;
    }
}
