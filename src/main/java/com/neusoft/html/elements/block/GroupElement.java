/*
 * Styled element that keeps a separate child list, adopts the layout context given to setPaint as
 * its own, and always reports itself empty.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

import java.util.List;

/**
 * 锁定组标签
 *
 */
public class GroupElement extends StyledElement
{
	
	List children2;
	
	public GroupElement(){
		
		// Builds with a null tag, an empty string and a fresh NodeContext.
		this(null, "", new NodeContext());

	}

	public GroupElement(ElementTag tag, String codepage, NodeContext nc)
    {
		super(tag, codepage, nc);
	}
	

	public LayoutContext setPaint(LayoutContext parent)
    {
		
		this.parent = parent;
		return this.parent;
	}

	/**
	 * Returns only the list given to setChildren, and null before that call.
	 */
	public List getChildren()
    {
		return children2;
	}
	

	public void setChildren(List children)
    {
		this.children2 = children;
	}
	
	public void setWidth(int width)
    {
		this.top  = width;
		
	}
	

	public void setHeight(int height)
    {

		this.height = height;
		
	}
	
	public boolean isEmpty()
    {
		return true;
	}
}
