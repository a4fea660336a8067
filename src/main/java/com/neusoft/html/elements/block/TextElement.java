/*
 * Places a one-unit, non-wrapping icon into a float block on the parent block node. measureLength
 * fixes the span at the offset. applyStage uses the same page-number checks as ImageElement to
 * skip or flag a break, then adds a RemoveAdIconNode sized from the current font's metrics.
 */
package com.neusoft.html.elements.block;

import android.graphics.Paint;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseLayoutNode;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.RemoveAdIconNode;

import java.util.List;

/**
 * 定位块实现的方式
 *
 */
public class TextElement extends StyledElement
{

	public TextElement(ElementTag tag, String path, NodeContext nc)
    {
		super(tag, path, nc);
	}
	
	public boolean isWrappable()
    {
		return false;
	}

	/**
	 * Claims exactly one unit at offset with zero height, with top taken from marginTop.
	 */
	public int measureLength(int offset, int marginTop, boolean textRelative)
    {
		setOffset(offset);
		setContentLength(1);
		height = 0;
		top = marginTop;
		return contentLength;
	}

	public List getChildren()
    {
		return null;
	}

	public void applyStage(HtmlPage page, LayoutBox itembox, LayoutStage current, LayoutContext context)
    {

		BlockLayoutNode parent = itembox.info;
		boolean even = page.isEvenPage();
		int pageno = page.getPageNumber();

		// Uses the same even and odd page-number gating as ImageElement. A match at offset places
		// the icon with the first line indented, later numbers only set the break, and odd pages
		// skip anything at or before offset.
		if(even)
        {
			if(parent.isForceBreak() == false)
            {
				if(pageno == offset)
                {
					parent.setIndentFirst(true);
					parent.setForceBreak(true);
				}
				else if(pageno>= offset + contentLength)
                {
					parent.setIndentFirst(false);
					parent.setForceBreak(true);
					return;
				}
				else if(pageno >= offset)
                {
					parent.setIndentFirst(false);
					parent.setForceBreak(true);
					page.setPageNumber(offset + contentLength);
					return;
				}
			}
			if(pageno >= offset + contentLength)
            {

				return;
			}
		}
        else
        {

            if(pageno <= offset)
            {

                return ;
            }
			if(pageno != offset + contentLength && pageno <= offset + contentLength)
            {
				page.setPageNumber(offset);
				return ;
			}
		}

		LayoutBox pbox = parent.getBox();
		LayoutContext ac = parent.getPaint();
		
		// The parent's edge child is reused when it is a FloatBlock whose box is still at stage
		// NONE; otherwise a new float is created and added.
		LayoutItem item = parent.pickEdgeChild(page, false, false);
		FloatBlock fitem;
		LayoutBox box;
		if(item instanceof FloatBlock)
        {
			fitem = (FloatBlock) item;
			box = fitem.getBox();
			if(box.stage != LayoutStage.NONE)
            {
				box = new LayoutBox(page);
				fitem = new FloatBlock(box, offset);
				box.item = fitem;
				box.setInfo(parent);

				parent.addFloat(page, pbox, ac, this, fitem,
						box, false);
			}
		}
        else
        {
			 box = new LayoutBox(page);
			 fitem = new FloatBlock(box, offset);
			box.item = fitem;
			box.setInfo(parent);

			parent.addFloat(page, pbox, ac, this, fitem,
					box, false);
		}

		boolean atend = parent.isAtEnd(offset + 1);
		if(atend == true)
        {
			box.setMarginBottom(0);// Zero margin for last image in page
		}
		fitem.updateFloatPosition();
		Paint.FontMetrics fm = FontFactory.createTextPaint(page, context).getFontMetrics();
		// Icon height is the font's descent minus its ascent, so ascent -30 and descent 8 give 38.
		// This value sets the icon box's extra width and the inline height.
		float height =fm.descent - fm.ascent;


		BaseLayoutNode pgimage = new RemoveAdIconNode();
		LayoutBox imagebox = new LayoutBox(page, pgimage);
		pgimage.setBox(imagebox);
		pgimage.setOffset((offset));
		pgimage.setContentLength((contentLength));
		imagebox.setX(fitem.floatTop);
		imagebox.setY(box.y);
		imagebox.setExtraWidth(height);
		
		// Relayout uses the element's stored parent context, not the context argument.
		HtmlConfig.getInstance().relayout(page, pgimage, current, this.parent);
		
		
		fitem.addInlineChild(pgimage, height,imagebox);
	
		// Picked again after the icon is added, this time with both flags true.
		parent.pickEdgeChild(page, true, true);

	}



	/**
	 * rebuild is empty, so nothing is redone for this element here.
	 */
	public void rebuild(HtmlPage page, LayoutBox itembox, LayoutContext context)
    {

	}
	
	public boolean isEmpty()
    {
		return false;
	}

}
