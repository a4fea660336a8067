/*
 * Draws a horizontal border line across the full width of its box, using the BorderSpec supplied
 * by setBorderSpec. The box is sized to that width and to the border's thickness.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.border.BorderSpec;
import com.neusoft.html.elements.support.drawable.BorderDecoration;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;

/**
 *  绘制一条与区域等宽的水平线
 */
public class IconTextNode extends BaseLayoutNode {
	
	public void setBorderSpec(BorderSpec borderSpec) {
		this.borderSpec = borderSpec;
	}

	private BorderSpec borderSpec;
	@Override
	public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext cxt) {
		// setBorderSpec must be called first; the line runs at y 0 from x 0 to the box width held
		// in extraHeight.
		borderSpec.setCoordinates(0, 0, box.extraHeight, 0);
		BorderDecoration decoration = new BorderDecoration(borderSpec, false);
		box.addFragment(decoration);
		
		box.setContentWidth(box.extraHeight);
		box.setContentHeight(borderSpec.getWidth());
		// Tags the box with the same private-use character as RemoveAdIconNode.
		box.setCharacter('\ue004');
		box.stage = stage;
	}
}
