/*
 * Lays its children out as one plain BlockLayoutNode under the current block or its parent2, then
 * copies the element's scale to that node's font scale.
 */
package com.neusoft.html.elements.book.image;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.LayoutFixer;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.List;

public class SpannedElement extends StyledElement {
	
	public SpannedElement(ElementTag etData,
						  String idName, NodeContext element) {
		super(etData, idName, element);
		// Scale starts at 0, which passes the scale >= 0 check in attachBox, so unless changed the
		// node's fontScale becomes 0.
		this.scale = 0;
	}

	@Override
	public List getChildren() {
		
		if(this.children==null){		
			this.children = LayoutFixer.collectLayoutBoxes(this);
		}
		
		return this.children;
	}
	
	@Override
	public boolean attachBox(HtmlPage page, LayoutBox b, LayoutContext paint){
		
		b.extraHeight = page.screenWidth;
		b.extraWidth = page.screenHeight;
		
		BlockLayoutNode newBlock = b.info;
		
		if(newBlock==null)newBlock = page;
		
		newBlock.pickEdgeChild(page, true, true);
		newBlock.resetFlags();
		

		int start = offset;
		
		// Backward paging skips the element when it ends at or before the page number and
		// otherwise starts at the later of offset and page number; zero length also returns false.
		if(page.isReversed()){
			if(offset+contentLength<=page.getPageNumber()) return false;			
			start = Math.max(offset, page.getPageNumber());
		}
		
		if(contentLength==0) return false;
		
		LayoutBox newBox = b.copy();	
		

		BlockLayoutNode newBlock2 = new BlockLayoutNode(newBlock.isFloating()?newBlock:newBlock.parent2, newBox, offset,
				contentLength);
		
		newBlock2.setPaint(paint);
		b.setInfo(newBlock2);
		
		newBox.setInfo(newBlock);

		newBlock.layoutChild(page, newBlock2, newBox, start);
		
		if(scale>=0){
			newBlock2.fontScale = scale;
		}	
		return true;
	}
}
