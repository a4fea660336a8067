/*
 * Block element that styles the whole page instead of its own node. attachBox sets the page
 * background, border, outline and indent, and pads the top-left box by a scaled corner radius. Its
 * decorations are created on the first attachBox and reused until setInitialized(false). Wrappable
 * text children are dropped, and its stage and relayout hooks are empty.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.HtmlNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.reader.page.TTSTag;

import java.util.List;

/**
 * 音频解析节点
 *
 */
public class TtsElement extends StyledElement
{
	private BackgroundFill leftDecor = null;
	private BackgroundFill rightDecor = null;
	/**
	 * Held only for getBackgroundImage and set through setTtsTag.
	 */
	private TTSTag ttsTag = null;
	/**
	 * Guards creation of the two decorations so later attachBox calls reuse them.
	 */
	private boolean initialized = false;

	public TtsElement(ElementTag tag, String codepage, NodeContext nc)
    {
		super(tag, codepage, nc);
        applyBackgroundStyle();
	}

	public TTSTag getBackgroundImage()
    {
		return ttsTag;
	}


	public LayoutContext setPaint(LayoutContext parent)
    {
		if(this.parent == null)
        {
			this.parent = parent;
		}
		return this.parent;
	}

	/**
	 * Wrappable TextNode children are not added; this element is returned in their place.
	 */
	public HtmlNode appendChild(ElementNode child)
    {
		//drop text node
		if(child instanceof TextNode && ((TextNode)child).isWrappable())
        {
			return this;
		}
		else
        {
			return super.appendChild(child);
		}
	}

	public List getChildren()
    {
		return super.getChildren();
	}

	public void relayoutStage(HtmlPage page, LayoutBox itembox, LayoutContext context,
			LayoutItem replace, LayoutBox box)
    {

	}
	

	public void relayoutStageFlagged(HtmlPage page, LayoutBox itembox, LayoutContext context,
			LayoutItem replace, LayoutBox box, boolean topLeft){
		
	}
	

	public void applyStage(HtmlPage page, LayoutBox itembox, LayoutStage current, LayoutContext context)
    {

	}
	
	public void setTtsTag(TTSTag ttsTag)
    {
		this.ttsTag  = ttsTag;
	}

	public boolean attachBox(HtmlPage page, LayoutBox topLeftBox, LayoutContext context)
    {

		page.setBackgroundColor(backgroundColor);
		page.setBackgroundImage(background);
		
		if(!initialized)
        {
			
			// leftDecor, from createFloatBox, later becomes the page border, and rightDecor, from
			// createBlockBox, becomes the outline.
			leftDecor = createFloatBox(page, topLeftBox, context);
			rightDecor = createBlockBox(page, topLeftBox, context);
			initialized = true;
		}		
		
		float margin = 0;
		if(borderRadius != null)
        {
			float factor = borderRadius.factor;
			// The font size value is cast to Float, so any other value type throws
			// ClassCastException.
			float fontSize = (Float) context.getFontSize().getValue();
			margin = fontSize * factor;
		}
		// The radius margin is capped at half of extraHeight minus the side margins; extraHeight
		// 200 with margins of 10 each caps it at 90.
		float max = (topLeftBox.extraHeight - topLeftBox.marginLeft - topLeftBox.marginRight) / 2;
		if (margin > max) {
			margin = max;
		}
		
		float deltaL = 0;
		float deltaT = 0; 
		float deltaR = 0;
		float deltaB = 0;
		if(rightDecor != null)
        {
			deltaL += rightDecor.getLeft().getSize();
			deltaT += rightDecor.getTop().getSize();
			deltaR += rightDecor.getRight().getSize();
			deltaB += rightDecor.getBottom().getSize();

			page.setOutline(rightDecor);
		}
		if(leftDecor != null)
        {
			leftDecor.setOffset(margin);
			deltaL += leftDecor.getLeft().getSize();
			deltaT += leftDecor.getTop().getSize();
			deltaR += leftDecor.getRight().getSize();
			deltaB += leftDecor.getBottom().getSize();

			page.setBorder(leftDecor);
		}
		// Decoration edge sizes summed per side become the box border only when a decoration
		// exists. Padding is the capped margin on all sides, and zero without a radius.
		if(rightDecor != null || leftDecor != null)
        {
			topLeftBox.setBorder(deltaL, deltaT, deltaR, deltaB);
		}

		if (margin > 0) {
			page.setIndent(margin);
		}
		topLeftBox.setPadding(margin, margin, margin, margin);

		return true;
	}

	public LayoutContext getPaint()
    {
		return super.getPaint();
	}

	public void setOffset(int offset)
    {
		super.setOffset(offset);
	}

	public LayoutItem getRoot()
    {
		return super.getRoot();
	}

	/**
	 * Passing false makes the next attachBox create the decorations again.
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	public boolean isEmpty()
    {
		return false;
	}

	public int getOffset()
    {
		return super.getOffset();
	}

	@Override
	public LayoutBox getBox()
    {
		return null;
	}

}
