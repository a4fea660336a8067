/*
 * Represents an element that stays in the tree but occupies nothing. It reports no children, no
 * box and a content length of zero, and it ignores any length it is given while still recording
 * its offset. Every layout stage does nothing, yet attachBox returns true and isEmpty returns
 * false, so callers treat it as attached, non-empty content.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.context.LayoutContext;

import java.util.List;

public class BlankElement extends StyledElement
{
    public BlankElement(ElementTag tag, String nodeName, NodeContext node)
    {
        super(tag, nodeName, node);
    }

    @Override
    public List getChildren()
    {
        return null;
    }

    @Override
    public LayoutContext setPaint(LayoutContext styleContext)
    {
        return super.setPaint(styleContext);
    }

    @Override
    public LayoutContext getPaint()
    {
        return super.getPaint();
    }

    @Override
    public void setOffset(int offset)
    {
        super.setOffset(offset);
    }

    @Override
    public void setContentLength(int contentLength)
    {
        // Any requested length is replaced by 0, keeping this field consistent with
        // getContentLength.
        this.contentLength = 0;
    }

    @Override
    public LayoutItem getRoot()
    {
        return super.getRoot();
    }

    @Override
    public boolean isEmpty()
    {
        // Reported as non-empty even though it lays out nothing.
        return false;
    }

    @Override
    public int getContentLength()
    {
        return 0;
    }

    @Override
    public int getOffset()
    {
        return super.getOffset();
    }

    @Override
    public LayoutBox getBox()
    {
        return null;
    }

    @Override
    public void relayoutStage(HtmlPage page, LayoutBox parent, LayoutContext layoutContext, LayoutItem scope, LayoutBox end)
    {
    }

    @Override
    public void relayoutStageFlagged(HtmlPage page, LayoutBox parent, LayoutContext layoutContext, LayoutItem scope, LayoutBox end, boolean forceRelayout)
    {
    }

    @Override
    public void applyStage(HtmlPage page, LayoutBox parent, LayoutStage layoutStage, LayoutContext layoutContext)
    {
    }

    @Override
    public boolean attachBox(HtmlPage page, LayoutBox parentBox, LayoutContext fontContext)
    {
        // Reports a successful attach without creating a box, so layout proceeds past it.
        return true;
    }
}
