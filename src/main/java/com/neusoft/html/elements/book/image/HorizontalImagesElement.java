/*
 * Lays out a row of cells as one block. The first setPaint call checks whether every child is a
 * MoreImageCell in MOREIMG or MOREIMG_SPACE mode; if so it marks the row HORIZONTAL_IMAGES and
 * parses a row alignment from the class name. attachBox then lays the row out as an ImageNoteLine
 * with that alignment, or as a plain BlockLayoutNode otherwise, so setPaint must run first for the
 * image-line path.
 */
package com.neusoft.html.elements.book.image;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.LayoutFixer;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.SizeMode;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.imagenote.ImageNoteLine;

import java.util.List;

public class HorizontalImagesElement extends StyledElement {

	private Align imageAlign = null;

	public HorizontalImagesElement(ElementTag etData,
								   String idString,
								   NodeContext x) {
		super(etData, idString, x);		
	}

	/**
	 * False for a missing or empty child list and at the first child that is not a qualifying
	 * image cell: two MOREIMG cells give true, a MOREIMG cell beside a text node gives false.
	 */
	private boolean isAllImageCells() {
		List<LayoutItem> tdElements = this.getChildren();

		if ((tdElements == null) || (tdElements.size() <= 0))
			return false;
		for (LayoutItem lb : tdElements) {
			if ((lb instanceof MoreImageCell)) {
				MoreImageCell ile = (MoreImageCell) lb;
				if ((ile.resolveSizeMode() != SizeMode.MOREIMG)
						&& (ile.resolveSizeMode() != SizeMode.MOREIMG_SPACE)) {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	@Override
	public LayoutContext setPaint(LayoutContext paint) {
		// Only the first call decides the kind and keeps the context; later calls just return it.
		if (this.parent == null) {
			if (isAllImageCells()) {
				this.noteType = ElementKind.HORIZONTAL_IMAGES;

				this.imageAlign = CssParser
						.parseRowAlign(getClassName());
			}
			this.parent = paint;
		}
		return this.parent;
	}

	@Override
	public List getChildren() {
		if (this.children == null) {
			this.children = LayoutFixer.collectLayoutBoxes(this);

		}
		return this.children;
	}

	@Override
	public boolean attachBox(HtmlPage page, LayoutBox b, LayoutContext paint) {

		b.extraHeight = page.screenWidth;
		b.extraWidth = page.screenHeight;

		BlockLayoutNode newBlock = b.info;

		if (newBlock == null)
			newBlock = page;

		newBlock.pickEdgeChild(page, true, true);
		newBlock.resetFlags();

		int start = offset;

		// Backward paging: offset 10 and length 5 with page 12 starts layout at 12, while page 15
		// or more returns false without attaching.
		if (page.isReversed()) {
			if (offset + contentLength <= page.getPageNumber())
				return false;
			start = Math.max(offset, page.getPageNumber());
		}

		if (contentLength == 0)
			return false;

		LayoutBox newBox = b.copy();
		BlockLayoutNode newBlock2;

		if (this.noteType == ElementKind.HORIZONTAL_IMAGES) {
			// The new node hangs off the current block if that block floats, otherwise off its
			// parent2.
			ImageNoteLine imageNoteLine = new ImageNoteLine(newBlock.isFloating() ? newBlock
					: newBlock.parent2, newBox, offset, contentLength);
			newBlock2 = imageNoteLine;
			imageNoteLine.setFloatMode(this.imageAlign);
		} else {
			newBlock2 = new BlockLayoutNode(newBlock.isFloating() ? newBlock
					: newBlock.parent2, newBox, offset, contentLength);
		}

		newBlock2.setPaint(paint);
		b.setInfo(newBlock2);

		newBox.setInfo(newBlock);

		newBlock2.setWidth(this.width);
		newBlock2.setMaxWidth(this.maxWidth);
		newBlock2.setParent(noteType);

		newBlock.layoutChild(page, newBlock2, newBox, start);

		if (noteType == ElementKind.HORIZONTAL_IMAGES) {
			newBlock2.isPlaceholder();
		}
		return true;
	}
}
