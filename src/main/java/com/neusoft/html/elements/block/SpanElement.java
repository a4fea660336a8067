package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

/**
 * An inline run of text with its own colour and background.
 */
public class SpanElement extends StyledElement {

	public SpanElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
		applyColorStyle();
	}
}
