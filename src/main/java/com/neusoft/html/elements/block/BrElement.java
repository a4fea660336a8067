package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

/**
 * A line break.
 */
public class BrElement extends StyledElement {

	public BrElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
	}
}
