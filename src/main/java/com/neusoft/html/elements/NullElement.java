package com.neusoft.html.elements;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;

/**
 * An element of a tag the engine does not know: its content is laid out as it stands.
 */
public class NullElement extends StyledElement {

	public NullElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
	}
}
