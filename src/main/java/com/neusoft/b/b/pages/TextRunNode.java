/*
 * Page node that takes its position, text and character list from its child layout items. rebuild
 * sets this node's offset and length to cover the first through last item in layoutItems.
 * getOrgText and getPageNodes each refill layoutItems from collectOverlays and cache their result:
 * the joined text, or the char items after their offsets are renumbered.
 */
package com.neusoft.b.b.pages;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.nodes.BoxListener;
import com.neusoft.html.layout.nodes.CharNode;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextRunNode extends HtmlPage {
	
	private String orgText ;
	
	public TextRunNode(LayoutBox lb, LayoutContext context) {
		super(lb, context);
	}

	@Override
	public void rebuild(HtmlPage parent, LayoutBox lb,
			LayoutContext context) {
		super.rebuild(parent, lb, context) ;
		// With no items, only the parent rebuild runs and offset and length stay as the parent
		// left them.
		if ( layoutItems != null && layoutItems.size() > 0 ) {
			if ( layoutItems != null && layoutItems.size() > 0 ) {
				// 以首尾子项确定本节点的起始位置和长度
				LayoutItem head = (LayoutItem) layoutItems.get(0) ;
				LayoutItem tail = (LayoutItem) layoutItems.get(layoutItems.size() - 1) ;
				int start = head.getOffset() ;
				setOffset( start );
				// Length runs from the head's start to the tail's end; e.g. head at 10 and tail at
				// 40 with length 5 give offset 10 and length 35.
				setContentLength( tail.getOffset()+ tail.getContentLength() - start );
			}
		}
	}
	
	@Override
	public boolean isBeforeStart(int offset) {
		return false ;
	}
	
	@Override
	public String getOrgText() {
		// An empty cached string counts as not cached, so a run whose items have no text rebuilds
		// on every call.
		if ( this.orgText == null || this.orgText.length() <= 0 ) {
			layoutItems = collectOverlays() ;
			StringBuffer buf = new StringBuffer("") ;
			Iterator<BoxListener> it = layoutItems.iterator() ;
			while ( it.hasNext() ) {
				BoxListener item = it.next() ;
				buf.append(item.getTextContent()) ;
			}
			orgText = buf.toString() ;
		}
		return this.orgText ;
	}
	
	@Override
	public List getPageNodes() {
		if ( pageNodes == null || pageNodes.size() <= 0 ) {
			pageNodes = new ArrayList<CharNode>() ;
			layoutItems = collectOverlays() ;
			int pos = 0 ;
			Iterator<LayoutItem> it = layoutItems.iterator() ;
			while ( it.hasNext() ) {
				LayoutItem item = it.next() ;
				// Offsets are rewritten relative to this run, overwriting earlier values; e.g.
				// item lengths 2, 1, 3 get offsets 0, 2, 3. Non-char items still advance pos.
				item.setOffset(pos);
				pos += item.getContentLength();
				if ( item instanceof CharNode ) {
					CharNode c = (CharNode) item ;
					pageNodes.add(c) ;
				}
			}
		}
		return pageNodes ;
	}

}
