/*
 * Lays out a line of child items, which may be nested LineBoxes, in two passes: applyStage
 * measures the children, sets this box's content size and marks it STAGE1. Then rebuild shifts
 * each child onto a shared baseline, rebuilds it, sets its outline and clip, and marks the box
 * STAGE2. Nested lines form a chain through parent3, which split, setDirty and getRoot2 walk
 * upward. applyStage must run before rebuild, because rebuild reads the contentWidth and
 * leftFloatWidth values that applyStage computes.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * LineBox lays out its child items side by side in one line. The children of a
 * LineBox may themselves be LineBoxes.
 * <p>
 * A LineBox either is a root or has a parent line, which is stored in the member
 * called "parent3". The float type of a LineBox (1: left float, 2: right float)
 * decides how it is placed within its parent line.
 */
public class LineBox extends BaseLayoutNode {

    private float width = 0;
    private float height = 0;
    /**
     * applyStage sets this to the largest of each non-float child's box height and each float
     * child line's width; rebuild adds it to the top to find the baseline.
     */
    private float contentWidth = 0;
    /**
     * Largest box height among left-float child lines in the last applyStage, with leftFloat the
     * line that gave it; rightFloatWidth and rightFloat do the same for right floats.
     */
    private float leftFloatWidth = 0;
    private float rightFloatWidth = 0;
    private LineBox leftFloat, rightFloat;
    private int floatType;

    /**
     * top and bottom are copied into child lines by rebuild and used for each child's outline
     * rectangle.
     */
    private int top;
    private int bottom;
    private boolean dirty = false;
    /**
     * Set true whenever children are added through addChildBox or addChildren.
     */
    public boolean modified = false;

    /**
     * Enclosing line, or null for a root.
     */
    private LineBox parent3;
    private FloatBlock context;
    private LayoutBox owner;

    public LineBox(final LayoutBox box, final LineBox parent, final LayoutBox owner,
            float width, float height, int floatType) {
        super(box);
        this.parent3 = parent;
        this.owner = owner;
        this.floatType = floatType;
        this.width = width;
        this.height = height;
    }

    @Override
    public List<LayoutItem> collectOverlays() {
        // Built only while the cache is null; nested LineBoxes contribute their own flattened
        // lists, so only non-line items end up here, in child order.
        if (overlayCache == null) {
            overlayCache = new ArrayList<LayoutItem>();
            List<LayoutItem> lst = children;
            if (lst != null) {
                for (final LayoutItem item : lst) {
                    if (item instanceof LineBox) {
                        overlayCache.addAll(item.collectOverlays());
                    } else {
                        overlayCache.add(item);
                    }
                }
            }
        }
        return overlayCache;
    }

    @Override
    public LayoutContext setPaint(final LayoutContext paint) {
        this.paint = paint;
        return this.paint;
    }

    /**
     * Ancestors are split first, so the copy can be appended to the copied parent; a root yields a
     * copy with no parent. The copy shares box.info, displayMode, owner, size and float type.
     * Returns null when this line has no box, and a child of such a line then gets a copy with no
     * parent.
     */
    public LineBox split(final HtmlPage page) {
        if (box == null) {
            return null;
        }

        LineBox p = null;
        if (parent3 != null) {
            p = parent3.split(page);
        }

        final BlockLayoutNode info = box.info;
        final LayoutBox newBox = new LayoutBox(page);
        newBox.info = box.info;
        newBox.displayMode = box.displayMode;
        final LineBox newLine = new LineBox(newBox, p, owner, width, height, floatType);
        newBox.item = newLine;
        newBox.setInfo(info);
        newLine.attachBox(page, newBox, newLine.setPaint(paint));
        // The owner is repointed to the newest copy.
        if (owner != null) {
            owner.setOwner(newLine);
        }
        // The copy is placed just after the parent copy's current content at its top margin, e.g.
        // marginLeft 4 and content width 100 give x 104, and is then registered as the parent's
        // child.
        if (p != null) {
            final LayoutBox pbox = p.getBox();
            final float x = pbox.marginLeft + pbox.getContentWidth();
            final float y = pbox.marginTop;
            newBox.setX(x);
            newBox.setY(y);
            p.addChildBox(newLine, newBox);
        }
        return newLine;
    }

    @Override
    public void shift(float x, float y) {
        if (box != null) {
            box.moveBy(x, y);
            // Before STAGE2 only this line's own box moves; children follow only once the box has
            // been rebuilt.
            if (box.stage == LayoutStage.STAGE2) {
                final List<LayoutItem> cs = getChildList();
                if (cs != null) {
                    for (final LayoutItem child : cs) {
                        child.shift(x, y);
                    }
                }
            }
        }
    }

    /**
     * Appends a child line at most once; cbox is only checked for null.
     */
    public void addChildBox(final LineBox child, final LayoutBox cbox) {
        if (child == null || cbox == null) {
            return;
        }

        if (children == null) {
            children = new ArrayList<LayoutItem>();
        }
        if (!children.contains(child)) {
            children.add(child);
        }

        modified = true;
    }

    public void setDisplay(final FloatBlock context) {
        this.context = context;
    }

    @Override
    public void applyStage(final HtmlPage page, final LayoutBox cb, final LayoutStage stage, final LayoutContext paint) {
        cb.setCharacter(',');
        if (cb == null) {
            return;
        }
        // Measures children in order, bringing each to STAGE1 first: nested lines always, other
        // items only if they are not already there. cx sums child widths into the content width;
        // cy becomes the larger of contentWidth and leftFloatWidth, plus rightFloatWidth minus the
        // chosen right float's width.
        final List<LayoutItem> cs = children;
        if (cs == null) {
            return;
        }
        final int ln = cs.size();
        if (ln > 0) {

            float w = 0;
            leftFloatWidth = 0;
            rightFloatWidth = 0;
            rightFloat = null;
            leftFloat = null;
            contentWidth = 0;
            float cx = 0, cy = 0, childHeight = 0;
            for (final LayoutItem item : children) {
                childHeight = 0;
                final LayoutBox child = item.getBox();

                if (item instanceof LineBox) {
                    item.applyStage(page, child, LayoutStage.STAGE1, item.getPaint());
                    final LineBox cln = (LineBox) item;
                    w = cln.getWidth();
                    final int ft = cln.getFloatType();
                    // A left float with box height 30 replaces an earlier one of 20 as leftFloat;
                    // its line width, not its height, feeds contentWidth.
                    if (ft == 1) {
                        // left float
                        childHeight = child.getHeight();
                        if (leftFloatWidth < childHeight) {
                            leftFloatWidth = childHeight;
                            leftFloat = cln;
                        }
                        contentWidth = contentWidth < w ? w : contentWidth;
                    } else if (ft == 2) {
                        // right float
                        childHeight = child.getHeight();
                        if (rightFloatWidth < childHeight) {
                            rightFloatWidth = childHeight;
                            rightFloat = cln;
                        }
                        contentWidth = contentWidth < w ? w : contentWidth;
                    } else {
                        if (contentWidth < child.getHeight()) {
                            contentWidth = child.getHeight();
                        }
                    }
                } else {
                    if (child.stage != LayoutStage.STAGE1) {
                        item.applyStage(page, child, LayoutStage.STAGE1, item.getPaint());
                    }
                    childHeight = child.getHeight();
                    if (contentWidth < childHeight) {
                        contentWidth = childHeight;
                    }
                }
                cx += child.getWidth();

                // Recomputed on every iteration, so only the last value counts. Example:
                // contentWidth 20, leftFloatWidth 30, and a right float of height 15 and width 10
                // give cy 30 + 5 = 35.
                cy = contentWidth;
                cy = cy < leftFloatWidth ? leftFloatWidth : cy;
                if (rightFloat != null) {
                    cy += rightFloatWidth - rightFloat.getWidth();
                }
            }

            cb.setContentWidth(cx);
            cb.setContentHeight(cy);
            cb.stage = LayoutStage.STAGE1;
            // The line's text range runs from the first child's offset to the end of the last
            // child's range.
            final LayoutItem s = children.get(0);
            final LayoutItem e = children.get(ln - 1);
            setOffset(s.getOffset());
            setContentLength(e.getOffset() + e.getContentLength() - offset);
        }
    }

    /**
     * Appends all items without checking for duplicates, unlike addChildBox; a null list only
     * ensures the list exists.
     */
    public void addChildren(final List<LayoutItem> lst) {
        if (children == null) {
            children = new ArrayList<LayoutItem>();
        }
        if (lst != null) {
            children.addAll(lst);
        }

        modified = true;
    }

    @Override
    public boolean attachBox(final HtmlPage page, final LayoutBox box, final LayoutContext paint) {
        this.box = box;
        // Leading is the descent of a text paint built from the page and paint.
        box.leading = FontFactory.createTextPaint(page, paint).getFontMetrics().descent;

        // Left floats get a bottom margin of 46% of the width and right floats a top margin of
        // 54%, so width 100 gives 46 or 54; other types set neither.
        switch (floatType) {
            case 1:
                // left float
                box.setMarginBottom(width * (float) 0.46);
                break;
            case 2:
                // right float
                box.setMarginTop(width * (float) 0.54);
                break;

        }
        return true;
    }

    @Override
    public void rebuild(final HtmlPage page, final LayoutBox cb, final LayoutContext paint) {

        if (cb == null) {
            return;
        }
        final List<LayoutItem> cs = children;
        if (cs == null) {
            return;
        }
        final int ln = cs.size();
        if (ln <= 0) {
            return;
        }
        // rx, ry is the top-left content corner. ry4 is the baseline, the lower of the
        // contentWidth and leftFloatWidth offsets; e.g. ry 10, contentWidth 20 and leftFloatWidth
        // 30 give ry4 40.
        final LayoutBox mybox = box;
        final float rx = mybox.x + mybox.marginLeft, ry = mybox.y + mybox.marginTop,
                ry1 = ry + mybox.getContentHeight(), // bottom of the line box
                ry2 = ry + contentWidth, ry3 = ry + leftFloatWidth,
                ry4 = ry2 < ry3 ? ry3 : ry2; // baseline of the line box
        float dx = 0, dy = 0;
        for (final LayoutItem item : children) {
            ((BoxListener) item).onLineBoxLayout(this);
            final LayoutBox child = item.getBox();
            final float chh = child.getHeight();
            final float cx = child.x, cy = child.y;
            // Children keep their x relative to the content left and sit on the baseline by their
            // bottom edge: a child 12 high on baseline 40 gets y 28.
            dx = rx + cx;
            dy = ry4 - chh;
            if (item instanceof LineBox) {
                final LineBox cln = (LineBox) item;
                cln.setDisplay(context);
                cln.setTop(top);
                cln.setBottom(bottom);
                int ft = cln.getFloatType();
                switch (ft) {
                    // A right float is positioned by its line width instead of its box height.
                    case 2:
                        // right float
                        dy = ry4 - cln.getWidth();
                        break;
                }
            }
            // Shifting by the difference moves a STAGE2 nested line's children along with it;
            // rebuild then lays out the child's own content.
            item.shift(dx - cx, dy - cy);
            item.rebuild(page, child, item.getPaint());

            // Coordinates are truncated to int. The outline uses this line's top and bottom, while
            // the clip runs from the child's position to the line's bottom ry1; both add the
            // content width to x.
            final int lx = (int) child.x, ly = (int) child.y;
            final int rw1 = (int) (lx + child.getContentWidth()), lh = (int) ry1;
            child.setOutline(new Rectangle(lx, top, rw1, bottom));
            child.setClip(new Rectangle(lx, ly, rw1, lh));

        }

        cb.stage = LayoutStage.STAGE2;
        final LayoutItem s = children.get(0);
        final LayoutItem e = children.get(ln - 1);
        setOffset(s.getOffset());
        setContentLength(e.getOffset() + e.getContentLength() - offset);

    }

    /**
     * Marks the line as dirty. A dirty line also marks its parent line as dirty.
     * 
     * @param dirty
     */
    public void setDirty(boolean dirty) {
        // Only setting true propagates upward, so clearing a line leaves its ancestors dirty; any
        // failure in a parent is printed and swallowed.
        this.dirty = dirty;
        if (parent3 != null && dirty) {
            try {
                parent3.setDirty(true);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Returns the topmost line in the parent3 chain, or this line if there is no parent or the
     * parent call fails.
     */
    public LineBox getRoot2() {
        LineBox line = null;
        if (parent3 != null) {
            try {
                line = parent3.getRoot2();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return line == null ? this : line;
    }

    /**
     * 
     * @return boolean the line is dirty or not
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * 
     * @return int the float type: 1 for a left float, 2 for a right float
     */
    public int getFloatType() {
        return floatType;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public FloatBlock getContext() {
        return context;
    }

}
