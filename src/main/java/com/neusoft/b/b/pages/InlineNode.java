/*
 * Layout node under a block parent whose isBeforeStart ignores the offset and returns the
 * inherited indentFirst flag.
 */
package com.neusoft.b.b.pages;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockLayoutNode;

public class InlineNode extends BlockLayoutNode {
	
	public InlineNode(BlockLayoutNode parent, LayoutBox lb) {
		super(parent, lb);
	}
	
	@Override
	public boolean isBeforeStart(int offset) {
		return indentFirst;
	}

}
