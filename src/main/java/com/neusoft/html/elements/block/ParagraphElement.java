package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

/**
 * A paragraph: a block with its own box style.
 */
public class ParagraphElement extends StyledElement {

	public ParagraphElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
		applyBoxStyle();
	}
}
