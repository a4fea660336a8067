/*
 * Base node of the layout tree: it pairs a LayoutBox with a list of child LayoutItem nodes and
 * walks that list recursively for layout, shifting, collecting characters and overlays, hit
 * testing and drawing. Layout moves this box, narrows the vertical band by the box's margin,
 * border and padding, and passes that band to each child, while shift only translates.
 * applyStageTwo rebuilds the children, then sets this node's offset and content length to span its
 * first through last child. The character and overlay lists are cached on first request and
 * dropped by clear, which also disposes the box and detaches the children. Drawing and attachView
 * cast each child to BoxListener.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;
import android.view.View;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.Decoration;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseLayoutNode implements BoxListener {

    /**
     * Start of this node's content, set from the first child by applyStageTwo.
     */
    protected int offset;

    protected String text;

    /**
     * Built once by getCharacters and reused; later changes to the children are not reflected
     * until clear nulls it.
     */
    protected List charCache;

    protected List overlayCache;

    protected int endIndex;

    protected int startIndex;

    /**
     * Number of content units this node spans, recomputed by applyStageTwo as last child end minus
     * offset.
     */
    protected int contentLength = 0;

    public LayoutBox box;

    protected LayoutContext paint;

    protected Align display = null;

    protected List<LayoutItem> children;

    protected LayoutItem parent;

    protected int marker = -1;

    protected int pos;

    protected int lineIndex;

    /**
     * Leaves children null, so every child walk treats this node as having no children until a
     * list is set.
     */
    public BaseLayoutNode() {
        super();
    }

    public BaseLayoutNode(LayoutBox box) {
        this.box = box;
        this.children = new ArrayList();
    }

    /**
     * 收集overlay，修饰材质
     * @return
     */
    @Override
    public List collectOverlays() {
        // Filled recursively on the first call and then returned as is, so overlays added to
        // children later are not seen.
        if (overlayCache==null) {
            overlayCache = new ArrayList();
            if (children!=null) {
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    LayoutItem child = (LayoutItem)it.next();
                    overlayCache.addAll(child.collectOverlays());
                }
            }
        }
        return overlayCache;
    }

    @Override
    public float measureHeight() {
        float height = 0f;
        if (children != null && children.size() > 0) {
            int count = children.size();
            // drop children that no longer have a box
            for (int i = 0; i < count; i++) {
                LayoutItem item = children.get(i);
                if (item.getBox() == null) {
                    count--;
                    i--;
                    children.remove(item);
                }
            }
            if (count > 0) {
                LayoutItem item = children.get(count - 1);
                height += item.measureHeight();
                box.setSpare(height);
            }
        }
        return height;
    }

    /**
     * 字内容的起始偏移
     * @return
     */
    @Override
    public int getStart() {
        return startIndex;
    }

    /**
     * 字内容的结束偏移
     * @return
     */
    @Override
    public int getEnd() {
        return endIndex;
    }

    /**
     * 显示方式为浮动或左右图片时为浮动
     * @return
     */
    @Override
    public boolean isFloating() {
        // Only the four float and side-image modes count as floating; a null display is not
        // floating.
        return display != null &&
                (display == Align.FLOAT_LEFT ||
                        display == Align.FLOAT_RIGHT ||
                        display == Align.LEFTIMAGE ||
                        display == Align.RIGHTIMAGE
                );
    }

    @Override
    public Align getDisplay() {
        return display;
    }

    @Override
    public String getStyleName() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isWrappable() {
        return false;
    }


    @Override
    public int measureLength(int startIndex, int count, boolean continuation) {
        // Ignores its arguments and returns the whole stored content length.
        return contentLength;
    }

    /**
     * 检查布局框是否超出给定的y位置，超出时清空节点
     * @param page
     * @param y
     * @param startFromTop
     * @return
     */
    @Override
    public int fitLines(HtmlPage page, float y, boolean startFromTop) {
        // When the box's outer bottom (y + getHeight) lies below the given y and startFromTop is
        // false, the node empties itself and returns 2. With startFromTop true it returns 0 even
        // if it overflows, and a node without a box returns 2. Example: box.y 700, height 120 and
        // y 800 give 820 > 800, so the node clears.
        if (box != null) {
            if (box.y + box.getHeight() > y &&
                    !startFromTop) {
                contentLength = 0;
                clear();
                return 2;
            } else {
                return 0;
            }
        }
        return 2;
    }

    @Override
    public LayoutContext setPaint(LayoutContext paint) {
        this.paint = paint;
        return this.paint;
    }

    @Override
    public LayoutResult layout(HtmlPage page, float deltaX, float deltaY, float startY, float footerY, boolean isDynamic, boolean startFromTop) {
        LayoutResult result = null;
        if (box != null) {
            // Only this node's own box is moved here; each child moves its own box inside its
            // layout call with the same deltas.
            box.moveBy(deltaX, deltaY);
            List items = getChildList();
            // The band handed to children is the given band inset by this box's top and bottom
            // margin, border and padding. Example: startY 100 with margin 5, border 1 and padding
            // 4 gives y1 = 110.
            float y1 = startY + box.marginTop + box.borderTop + box.paddingTop;
            float y2 = footerY - box.paddingBottom - box.borderBottom - box.marginBottom;
            if (items != null) {
                // The loop's update step clears startFromTop after the first child, so only the
                // first child may see it as true.
                for (Iterator it = items.iterator(); it.hasNext(); startFromTop = false) {
                    LayoutResult r = ((LayoutItem) it.next()).
                            layout(page,
                                    deltaX,
                                    deltaY,
                                    y1,
                                    y2,
                                    isDynamic,
                                    startFromTop);

                    // The first non-null child result is kept and later ones are ignored.
                    if (r != null && result == null) {
                        result = r;
                    }
                }
            }
        }

        if (result != null && result.type != 0) {
            // applyStage is empty in this class, so this step only has an effect in subclasses
            // that override it.
            applyStage(page, box, LayoutStage.STAGE1, null);
        }

        return result;
    }

    /**
     * return children list.
     * @return
     */
    @Override
    public List getChildren() {
        return children;
    }

    /**
     * 收集节点的字内容实体
     * @param fast
     * @return
     */
    @Override
    public List getCharacters(boolean fast) {
        // Concatenates each child's characters once and caches them; children returning null are
        // skipped.
        if (charCache == null) {
            charCache = new ArrayList();
            List children = this.children;
            if (children != null) {
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    LayoutItem item = (LayoutItem) it.next();
                    List chars = item.getCharacters(fast);
                    if (chars != null) {
                        charCache.addAll(chars);
                    }
                }
            }
        }
        return charCache;
    }

    /**
     * 按差量偏移，并递归偏移子节点
     * @param deltaX
     * @param deltaY
     */
    @Override
    public void shift(float deltaX, float deltaY) {
        // Moves this box and every descendant by the same delta; a node without a box moves
        // neither itself nor its children.
        if (box != null) {
            box.moveBy(deltaX, deltaY);
            List children = getChildList();
            if (children != null) {
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    LayoutItem item = (LayoutItem) it.next();
                    item.shift(deltaX, deltaY);
                }
            }
        }
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public void attachView(View view) {
        // Every child must implement BoxListener, because each one is cast before the view is
        // passed down.
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                BoxListener item = (BoxListener) it.next();
                item.attachView(view);
            }
        }
    }

    public void setDisplay(Align display) {
        this.display = display;
    }

    public void setBox(LayoutBox box) {
        this.box = box;
    }

    @Override
    public void setParent(LayoutItem parent) {
        this.parent = parent;
    }

    @Override
    public boolean attachBox(HtmlPage page, LayoutBox box, LayoutContext paint) {
        // Only stores the box; the page and context are ignored and the result is always true.
        this.box = box;
        return true;
    }

    @Override
    public void relayoutStage(HtmlPage page, LayoutBox box, LayoutContext paint, LayoutItem parent, LayoutBox parentBox) {
    }

    @Override
    public void relayoutStageFlagged(HtmlPage page, LayoutBox box, LayoutContext paint, LayoutItem parent, LayoutBox parentBox, boolean isBody) {
    }

    @Override
    public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext paint) {
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        // Uses a fixed tolerance of 10 around the outer box, so taps just outside it still count.
        return box != null && box.hitTest(x, y, 10);
    }

    @Override
    public LayoutContext getPaint() {
        return paint;
    }

    @Override
    public void rebuild(HtmlPage page, LayoutBox box, LayoutContext paint) {
        // Delegates to applyStageTwo, which recurses through each child's own rebuild.
        applyStageTwo(page, box, paint);
    }

    @Override
    public void setOffset(int offset) {
        this.offset=offset;
    }

    @Override
    public LayoutItem getRoot() {
        // Returns the direct parent, not the topmost ancestor; only a node without a parent
        // returns itself.
        if (parent == null) return this;
        return parent;
    }

    /**
     * Final, so subclasses share this stage-two step; it does nothing without a box or with no
     * children.
     */
    public final void applyStageTwo(HtmlPage page, LayoutBox box, LayoutContext paint) {
        if (box != null && children != null) {
            int size = children.size();
            if (size > 0) {
                // Children are rebuilt only once. When this box is already at STAGE2, a repeat
                // call just recomputes the offset and length.
                if (box.getStage() != LayoutStage.STAGE2) {
                    for (Iterator it = children.iterator(); it.hasNext(); ) {
                        LayoutItem item = (LayoutItem) it.next();
                        item.rebuild(page,item.getBox(),item.getPaint());
                    }
                }
                box.stage = LayoutStage.STAGE2;
                LayoutItem child = children.get(0);
                LayoutItem last = children.get(size-1);
                // span from the first child's offset to the end of the last child
                setOffset(child.getOffset());
                // Example: the first child at offset 10 and the last at offset 25 with length 1
                // give contentLength 25 + 1 - 10 = 16.
                setContentLength(last.getOffset()+last.getContentLength()-offset);
            }
        }
    }

    @Override
    public void clear() {
        // Only the list is dropped; the children themselves are not cleared here.
        if (children != null) {
            children.clear();
            children = null;
        }
        paint = null;
        if (box != null) {
            box.dispose();
        }
        if (overlayCache != null) {
            overlayCache.clear();
            overlayCache = null;
        }
        charCache = null;
        box = null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Paint order is the box's fragments, then the children, then the overlays, so overlays
        // appear on top of child content.
        if (box != null) {
            // Decorations are drawn from the point inside the margins, not from the outer corner.
            float x = box.x + box.marginLeft;
            float y = box.y + box.marginTop;
            List fragments = box.getFragments();
            for (Iterator it = fragments.iterator(); it.hasNext(); ) {
                Decoration item = (Decoration) it.next();
                item.draw(x, y, canvas);
            }
            List children = this.children;
            if (children != null) {
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    BoxListener item = (BoxListener) it.next();
                    item.draw(canvas);
                }
            }
            List overlays = this.box.getOverlays();
            if (overlays != null) {
                for (Iterator it = overlays.iterator(); it.hasNext(); ) {
                    Decoration item = (Decoration) it.next();
                    item.draw(x, y, canvas);
                }
            }
        }
    }

    @Override
    public List getChildList() {
        return children;
    }

    public void onExposure(View view) {
    }

    public void onLineBoxLayout(LineBox line) {
    }

    public String getTextContent() {
        return getText();
    }

    @Override
    public String getText() {
        return this.text;
    }


    public int getChildCount() {
        // Returns 0 after clear or when the list was never created.
        return children != null ? children.size() : 0;
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public LayoutBox getBox() {
        return box;
    }
}
