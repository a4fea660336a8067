package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

/**
 * The document root.
 */
public class HtmlElement extends StyledElement {

	public HtmlElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
	}
}
