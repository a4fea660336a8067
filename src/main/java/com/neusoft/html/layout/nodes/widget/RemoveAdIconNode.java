/*
 * Reserves a zero-width box whose height comes from extraWidth and tags it with a private-use
 * character, adding no drawing fragments.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;

public class RemoveAdIconNode extends BaseLayoutNode {

	@Override
	public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext cxt) { 
		box.setContentWidth(0);
		box.setContentHeight(box.extraWidth);
		box.setCharacter('\ue004');
		box.stage = stage;
	}
}
