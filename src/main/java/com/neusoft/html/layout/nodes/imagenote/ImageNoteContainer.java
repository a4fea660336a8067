/*
 * Lays out an image-note block and, before placement, asks the parent block (reached through
 * box.info) for free float space, using the box's extraHeight as its width.
 */
package com.neusoft.html.layout.nodes.imagenote;

import android.graphics.RectF;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.nodes.BlockLayoutNode;

import java.util.ArrayList;

public class ImageNoteContainer extends BlockLayoutNode {
	
	public ImageNoteContainer(BlockLayoutNode parent, LayoutBox paintbox, int lineIndex, int pos) {
		super(parent,paintbox,lineIndex,pos);

		box = paintbox;
		children = new ArrayList<LayoutItem>();
		this.lineIndex = lineIndex;
		this.pos = pos;
	}
	
	@Override
	public boolean isPlaceholder(){//for layout
		BlockLayoutNode parent = box.info;

		LayoutBox parentBox = parent.getBox();
		float x = box.x;
		float y = box.y;
		float width = box.extraHeight;
		// If the space starts lower, the box moves down and the parent grows by the gap; for
		// example, y=100 and space.top=130 adds 30 to contentHeight.
		RectF space = parent.findFloatSpace(x, x + width, y, width, true);
		if (space != null) {
			parentBox.contentHeight += space.top - y;
			box.y = space.top;
			return true;
		}
		return false;
	}

}
