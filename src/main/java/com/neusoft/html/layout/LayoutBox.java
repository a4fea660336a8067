/*
 * Holds the geometry of one laid-out box: its position, its content size, its margin, border and
 * padding insets, and two lists of Decoration objects drawn around a node's children. Outer width
 * and height add all three insets on both sides to the content size. hitTest, fitsWithin and
 * getBounds all measure against that outer rectangle, anchored at x, y. moveBy shifts the position
 * together with the optional clip and outline rectangles, so layout code can translate a box
 * without rebuilding it. dispose releases the fragment decorations and drops the label, display
 * mode, item, outline and clip.
 */
package com.neusoft.html.layout;

import com.neusoft.html.elements.support.drawable.Decoration;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.LineBox;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局框，包括一系列decoration
 */
public class LayoutBox {
    /** Width of the content, in pixels. */
    public float contentWidth;
    /** Height of the content, in pixels. */
    public float contentHeight;
    /** X-location of this box. */
    public float x;
    /** Y-location of this box. */
    public float y;
    /** Width, in pixels, of any margins for this box. */
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    /** Width, in pixels, of any padding for this box. */
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public float borderLeft;
    public float borderTop;
    public float borderRight;
    public float borderBottom;
    /** Extra spacing for this box. */
    public float extraWidth;
    public float spacing;
    public float extraHeight;
    /** Leading, if this is a character box. */
    public float leading;
    /** Character that this box represents. */
    private char character;
    /** Display mode. */
    public Align displayMode;
    /** The text associated with this box. */
    public String label;
    /** Decorations drawn before the children. */
    private List fragments;
    /** Decorations drawn after the children. */
    private List overlays;
    /**
     * Font metrics set through setAscent and setDescent; only the ascent has a getter here.
     */
    private float ascent;
    private float descent;
    /** Owning page. */
    public HtmlPage domNode;

    public BlockLayoutNode info;

    /**
     * Set by BaseLayoutNode.measureHeight to the measured height of the node's last child; copy
     * carries it over.
     */
    private float spare;

    public LayoutItem item;

    /**
     * Set only by dispose; copy carries the flag over, so a copy of a disposed box is marked
     * disposed too.
     */
    private boolean disposed;

    /**
     * Optional rectangles that moveBy keeps in step with x and y; either may be null, and moveBy
     * then skips it.
     */
    public Rectangle outline;
    public Rectangle clip;

    /**
     * The LineBox this box was placed on, if any; it is not carried over by copy.
     */
    private LineBox owner;

    /**
     * Layout stage this box has reached; it starts at NONE, and node code advances it directly,
     * e.g. CharNode.applyStage sets STAGE1 and rebuild sets STAGE2.
     */
    public LayoutStage stage = LayoutStage.NONE;

    /**
     * This is the normal constructor used to construct a text node.
     * @param c - Character to display.
     * @param x - x-location.
     * @param adv - content width.
     * @param lead - content height.
     * @param width - leading.
     * @param height - y-location.
     */
    public LayoutBox(char c, float x, float adv, float lead, float width, float height ) {
        this.character = c;
        this.contentWidth = adv;
        this.contentHeight = lead;
        this.x = x;
        this.y=height;
        this.leading = width;
    }
    /**
     * This is the simplest constructor used to construct any sort of box,
     * except for a text node. It contains no positional information.
     * @param info
     */
    public LayoutBox(HtmlPage info) {
        // Non-text boxes start in NORMAL display mode, whereas the character constructor leaves
        // displayMode null.
        this.displayMode = Align.NORMAL;
        this.domNode = info;
    }
    /**
     * This constructor also links the box to its layout item.
     * @param info - owning page.
     * @param item - layout item of this box.
     */
    public LayoutBox(HtmlPage info, LayoutItem item) {
        this.displayMode = Align.NORMAL;
        this.item = item;
        this.domNode = info;
    }

    public LayoutStage getStage() {
        return stage;
    }

    /**
     * Returns its argument, so a caller can store and use the label in one expression.
     */
    public String setLabel (String s) {
        label = s;
        return s;
    }

    public void setCharacter (char c) {
        character = c;
    }

    public void setContentWidth(float f) {
        contentWidth = f;
    }

    /**
     * The position moves by the exact float deltas, but clip and outline get the deltas cast to
     * int, which truncates toward zero. Example: two moves of 0.6 add 1.2 to x and nothing to
     * either rectangle.
     */
    public void moveBy (float deltaX, float deltaY) {
        x += deltaX;
        y += deltaY;
        if (clip != null) {
            clip.moveRelative((int)deltaX, (int)deltaY);
        }
        if (outline != null) {
            outline.moveRelative((int)deltaX, (int)deltaY);
        }
    }

    public void setMargin(float top, float left, float bottom, float right) {
        marginLeft = top;
        marginTop = left;
        marginRight = bottom;
        marginBottom = right;
    }

    public void setDisplayMode(Align displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Appends after any existing fragments and creates the list on first use; a null list throws
     * NullPointerException from addAll.
     */
    public void addAllFragments(List fragments) {
        if (this.fragments == null) this.fragments = new ArrayList();
        this.fragments.addAll(fragments);
    }

    /**
     * Tests the point against the outer rectangle grown by pad on every side, with the left and
     * top edges inclusive and the right and bottom edges exclusive. Example: x 10, width 20 and
     * pad 10 accept x from 0 up to, but not including, 40. The px1<px2 and py1<py2 checks reject a
     * range that has collapsed to nothing.
     */
    public boolean hitTest(int x, int y, int pad) {
        float px1 = this.x - pad;
        float px2 = this.x + getWidth() + pad;
        float py1 = this.y - pad;
        float py2 = this.y + getHeight() + pad;

        if (px1<px2 && py1<py2 && x>=px1 && x<px2 && y>=py1 && y<py2) {
            return true;
        }

        return false;
    }

    /**
     * True only when the outer rectangle has a positive width and height and lies wholly inside
     * the given bounds, edges included; a zero-size box never fits.
     */
    public boolean fitsWithin(int px1, int py1, int px2, int py2) {
        float x1 = this.x;
        float x2 = this.x + getWidth();
        float y1 = this.y;
        float y2 = this.y + getHeight();

        if (x1<x2 && y1<y2 && x1>=px1 && x2<=px2 && y1>=py1 && y2<=py2) {
            return true;
        }

        return false;
    }

    public char getCharacter () {
        return character;
    }
    /**
     * Inserts the whole list at the front in its own order, so these decorations draw before any
     * fragments already present.
     */
    public void prependAllFragments (List fragments) {
        if (this.fragments == null) this.fragments = new ArrayList();
        this.fragments.addAll(0, fragments);
    }
    public void setOutline(Rectangle rect) {
        outline = rect;
    }
    public void prependFragment (Decoration fragment) {
        if (fragments == null) fragments = new ArrayList();
        fragments.add(0, fragment);
    }

    public void setContentHeight (float f) {
        contentHeight = f;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public float getContentWidth () {
        return contentWidth;
    }

    /**
     * The overlay list is created here and nowhere else, so getOverlays returns null until the
     * first overlay is added.
     */
    public void addOverlay(Decoration fragment) {
        if (overlays==null) overlays = new ArrayList();
        overlays.add(fragment);
    }

    public void setX (float x) { this.x = x; }

    public void setBorder(float top, float left, float bottom, float right) {
        borderLeft = top;
        borderTop = left;
        borderRight = bottom;
        borderBottom = right;
    }

    public float getContentHeight() { return contentHeight; }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Never returns null: an empty list is created and kept on first request, which lets draw
     * iterate without a check.
     */
    public List getFragments() {
        if (fragments == null) fragments = new ArrayList();
        return fragments;
    }

    public void setExtraWidth(float f) { this.extraWidth = f; }

    /**
     * Calls release on every fragment before dropping the list. Overlays, the page, info and owner
     * are left in place, and the numeric fields keep their values.
     */
    public void dispose() {
        label = null;
        displayMode = null;
        item = null;
        if (fragments != null) {
            for (Decoration f: (List<Decoration>) fragments) {
                f.release();
            }
            fragments.clear();
            fragments = null;
        }
        outline = null;
        clip = null;
        disposed = true;
    }

    public void setExtraHeight(float f) { this.extraHeight = f; }

    public Rectangle getOutline() { return outline; }

    public void setMarginLeft(float f) { marginLeft = f; }

    /**
     * The copy shares domNode, item and info by reference and copies stage, position, sizes,
     * insets, display mode, the disposed flag and spare. Fragments, overlays, outline, clip,
     * owner, label, character, leading, ascent and descent are not carried over, so the copy's
     * lists start null and its character is zero.
     */
    public LayoutBox copy () {
        LayoutBox box = new LayoutBox(domNode, item);
        box.stage = stage;
        box.x = x;
        box.y = y;
        box.contentWidth = contentWidth;
        box.contentHeight = contentHeight;
        box.spacing = spacing;
        box.extraWidth = extraWidth;
        box.extraHeight = extraHeight;
        box.marginLeft = marginLeft;
        box.marginTop = marginTop;
        box.marginRight = marginRight;
        box.marginBottom = marginBottom;
        box.paddingLeft = paddingLeft;
        box.paddingTop = paddingTop;
        box.paddingRight = paddingRight;
        box.paddingBottom = paddingBottom;
        box.borderLeft = borderLeft;
        box.borderTop = borderTop;
        box.borderRight = borderRight;
        box.borderBottom = borderBottom;
        box.info = info;
        box.displayMode = displayMode;
        box.disposed = disposed;
        box.spare = spare;
        return box;
    }
    @Override
    public Object clone() {
        return copy();
    }

    public void setMarginTop(float f) {
        marginTop = f;
    }

    /**
     * Outer height includes margins as well as border and padding. Example: content 20, margins 2
     * and 2, borders 1 and 1 and padding 3 and 3 give 32.
     */
    public float getHeight() {
        return contentHeight + marginBottom + marginTop + borderBottom + borderTop + paddingTop + paddingBottom;
    }

    public void setMarginRight(float f) {
        marginRight = f;
    }

    /**
     * Outer width likewise adds the left and right margin, border and padding to the content
     * width, so x + getWidth() is the right edge of the margin area.
     */
    public float getWidth() {
        return contentWidth + marginLeft + marginRight + borderLeft + borderRight + paddingLeft + paddingRight;
    }

    public void setMarginBottom(float f) {
        marginBottom = f;
    }

    public List getOverlays() {
        return overlays;
    }

    public void setSpare(float spare) {
        this.spare = spare;
    }

    /**
     * Passes the left, top, right and bottom edges of the outer box, the same rectangle that
     * fitsWithin tests.
     */
    public Rectangle getBounds() {
        float x1 = x;
        float x2 = x + getWidth();
        float y1 = y;
        float y2 = y + getHeight();
        return new Rectangle(x1, y1, x2, y2);
    }

    public void setAscent(float ascent) {
        this.ascent = ascent;
    }

    public LineBox getOwner() {
        return owner;
    }

    public void setDescent(float descent) {
        this.descent = descent;
    }

    public float getAscent() {
        return ascent;
    }

    public void setOwner(LineBox lineBox) {
        this.owner = lineBox;
    }

    public void setInfo(BlockLayoutNode info) {
        this.info = info;
    }

    public void addFragment(Decoration fragment) {
        if (fragments == null) fragments = new ArrayList();
        fragments.add(fragment);
    }

    public void setClip(Rectangle rectangle) {
        this.clip = rectangle;
    }
}
