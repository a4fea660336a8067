package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

/**
 * A word-run marker: laid out inline as it stands.
 */
public class WrElement extends StyledElement {

	public WrElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
	}
}
