package com.neusoft.html.elements.book.image;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;

/**
 * A table header cell, laid out as a data cell.
 */
public class ThElement extends MoreImageCell {

	public ThElement(ElementTag tag, String source, NodeContext context) {
		super(tag, source, context);
	}
}
