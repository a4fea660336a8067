package com.neusoft.html.layout;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.List;

/**
 * 布局树的一个基本节点。
 * @see LayoutStage
 * @see BoxListener
 */
public interface LayoutItem{
    public float measureHeight();

    public int getStart();

    public int getEnd();

    public boolean isFloating ();

    public Align getDisplay();

    public String getStyleName();

    public boolean isVisible ();

    public boolean isWrappable ();

    public List collectOverlays();

    public int measureLength(int startIndex, int count, boolean continuation);

    public LayoutContext setPaint(LayoutContext paint);

    /**
     * In BaseLayoutNode, a non-null result with a non-zero status sends the node's box back
     * through applyStage with STAGE1.
     */
    public LayoutResult layout(HtmlPage ownerPage, float currentX, float currentY, float availableHeight, float footerY, boolean allowGrowth, boolean resetVertical);

    public List getChildren();

    public List getCharacters(boolean includeText) ;

    public void shift(float deltaX, float deltaY);

    /**
     * 关联布局框
     * @param ownerPage 所有者
     * @param box 布局框
     * @param parentPaint 所属layoutnode上下文
     */
    public boolean attachBox(HtmlPage ownerPage, LayoutBox box, LayoutContext parentPaint);

    /**
     * @param ownerPage 所有者
     * @param ownBox 布局框
     * @param parentPaint 所属layoutnode上下文
     * @param host 宿主节点
     * @param anchorBox 参照布局框
     */
    public void relayoutStage(HtmlPage ownerPage, LayoutBox ownBox, LayoutContext parentPaint,
                              LayoutItem host, LayoutBox anchorBox);

    /**
     * @param ownerPage 所有者
     * @param ownBox 布局框
     * @param parentPaint 所属layoutnode上下文
     * @param host 宿主节点
     * @param anchorBox 参照布局框
     * @param isFixedBackground 标志
     */
    public void relayoutStageFlagged(HtmlPage ownerPage, LayoutBox ownBox, LayoutContext parentPaint,
                                     LayoutItem host, LayoutBox anchorBox, boolean isFixedBackground);

    /**
     * 修改布局阶段
     * @param ownerPage 所有者
     * @param box 布局框
     * @param stage 第一，二等阶段。
     * @param parentPaint 所属layoutnode上下文
     */
    public void applyStage(HtmlPage ownerPage, LayoutBox box, LayoutStage stage, LayoutContext parentPaint);

    public boolean containsPoint(int x, int y);

    public LayoutContext getPaint ();

    public void rebuild(HtmlPage ownerPage, LayoutBox ownBox, LayoutContext parentPaint);

    public void setOffset(int offset);

    public int getOffset();

    public int getContentLength();

    /**
     * BaseLayoutNode returns its direct parent here, not the topmost ancestor.
     */
    public LayoutItem getRoot();

    /**
     * Returns null after clear(). BaseLayoutNode.measureHeight removes children whose box is null.
     */
    public LayoutBox getBox();

    public void clear();

    public boolean isEmpty();
}
