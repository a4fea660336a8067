/*
 * Builds its children once with LayoutFixer.collectFirstBreak and caches them in the inherited
 * children field, so each later call returns that cached list.
 */
package com.neusoft.html.elements.book.container;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.LayoutFixer;

import java.util.List;

public class ChildListElement extends StyledElement {

	public ChildListElement(ElementTag etData,
							String idName, NodeContext element) {
		super(etData, idName, element);
	}

	@Override
	public List getChildren() {

		if (this.children == null) {
			this.children = LayoutFixer.collectFirstBreak(this);
		}

		return this.children;
	}
}
