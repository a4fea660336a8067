package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

/**
 * A horizontal rule or a group of rows: a block with its own box style.
 */
public class HrElement extends StyledElement {

	public HrElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
		applyBoxStyle();
	}
}
