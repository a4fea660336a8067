/*
 * Renders an element in its own line box at half the inherited font size. setPaint caches a
 * context whose FONT_RELATIVE_SIZE is half the incoming size. attachBox builds a child LayoutBox
 * holding a LineBox of kind 2, measured with the enclosing font's metrics, and places it right
 * after the owner line's current content.
 */
package com.neusoft.html.elements.block;

import android.graphics.Paint;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.LineBox;

public class SubscriptElement extends StyledElement {
	public SubscriptElement(ElementTag etag, String tagname,
			NodeContext context) {
		super(etag, tagname, context);
	}

	@Override
	public LayoutContext setPaint(LayoutContext ctx) {
		LayoutContext newStyle = ctx;
		if (this.parent == null) {
			try {
					// An inherited size of 16 stores 8; if reading the size throws, the error is
					// printed and the incoming context is cached unchanged.
					float fs = ctx.getFontSize().floatValue * 0.5f;
				FontSizeProperty a = new FontSizeProperty(
						StyleKey.FONT_RELATIVE_SIZE, fs);
				newStyle = new LayoutContext(ctx);
				newStyle.setProperty(StyleKey.FONT_RELATIVE_SIZE, a);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.parent = newStyle;
		}
		return this.parent;
	}

	@Override
	public boolean attachBox(HtmlPage page, LayoutBox p, LayoutContext style) {
		// Empty content or no parent box attaches nothing.
		if (this.contentLength == 0)
			return false;
		if (p == null)
			return false;
		// extraHeight takes the screen width and extraWidth the screen height, on both the parent
		// and the new box.
		p.extraHeight = page.screenWidth;
		p.extraWidth = page.screenHeight;
		LineBox tmp = p.getOwner();
		BlockLayoutNode info = p.info;
		// A box with no block node adopts the page itself as its block.
		if (info == null) {
			p.setInfo(page);
			info = page;
		}
		LayoutBox lBox = new LayoutBox(page);
		lBox.extraHeight = page.screenWidth;
		lBox.extraWidth = page.screenHeight;

		// Metrics come from the enclosing context when there is one, so the line is measured at
		// the surrounding size rather than the halved one.
		LayoutContext newStyle = style.getParent();
		if (newStyle == null)
			newStyle = style;
		AntiAliasedPaint pa = FontFactory.createTextPaint(page,newStyle);
		Paint.FontMetrics fb = pa.getFontMetrics();
		// Baseline is the descent and height is descent minus top, e.g. descent 4 and top -16 give
		// 20.
		float baseline = fb.descent;
		float hight = baseline - fb.top;
		int line = 2;
		LineBox lbox = new LineBox(lBox, tmp, p, hight, baseline, line);
		lBox.item = lbox;
		lBox.setInfo(info);
		LayoutContext s = lbox.setPaint(style);
		lbox.attachBox(page, lBox, s);
		// The parent box's owner becomes the new line box from here on.
		p.setOwner(lbox);

		// Without an owner line the new box is neither positioned nor added to any line.
		if (tmp != null) {
			LayoutBox d = tmp.getBox();
			// The box starts at the owner box's left margin plus its content width, on its top
			// margin.
			float xf = d.marginLeft + d.getContentWidth();
			float yf = d.marginTop;
			lBox.setX(xf);
			lBox.setY(yf);
			tmp.addChildBox(lbox, lBox);
		}
		return true;
	}

}
