/*
 * Adds nothing to StyledElement; construction only passes the tag, id name and node context
 * upward.
 */
package com.neusoft.html.elements.book.image;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;

public class FrameElement extends StyledElement {
	
	public FrameElement(ElementTag etData,
						String idName, NodeContext element) {
		super(etData, idName, element);		
	}
	
}
