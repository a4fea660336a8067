package com.neusoft.html.elements.block;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.tags.TagElement;

/**
 * The document head: nothing in it is laid out.
 */
public class HeadElement extends TagElement {

	public HeadElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
	}
}
