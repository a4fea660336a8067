/*
 * Classifies a table cell into a SizeMode from its class name and content, caching the result on
 * first resolution. setPaint turns MOREIMG into NEW_IMAGE_NOTE, getChildren gives MOREIMG_SPACE
 * cells an empty child list, and a row element reads the mode to decide whether it is an image
 * row.
 */
package com.neusoft.html.elements.book.image;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.block.ImageElement2;
import com.neusoft.html.elements.block.ImageNoteElement;
import com.neusoft.html.elements.block.TextNode;
import com.neusoft.html.elements.support.LayoutFixer;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.SizeMode;
import com.neusoft.html.layout.LayoutItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoreImageCell extends StyledElement {

	private SizeMode sizeMode = null;

	public MoreImageCell(ElementTag etData,
			String idString,
			NodeContext x) {
		super(etData, idString, x);

		applyBasicStyle();

	}

	/**
	 * True for class "td-moreimg-space" with no content or a single wrappable TextNode.
	 */
	private boolean isMoreImageSpace() {
		if (!"td-moreimg-space".equals(this.getClassName())) {
			return false;
		}

		List blocks = LayoutFixer.collectLayoutBoxes(this);
		if ((blocks == null) || (blocks.size() == 0)) {
			return true;
		}

		if (blocks.size() == 1) {
			LayoutItem lb = (LayoutItem) blocks.get(0);
			if (((lb instanceof TextNode)) && (lb.isWrappable())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Accepts class "td-moreimg" holding at most one ImageElement2 followed by at most one
	 * ImageNoteElement whose getBackgroundImage() is true: [image, note] passes, [note, image] and
	 * [image, image] fail, and an empty list passes.
	 */
	private boolean isMoreImage() {
		if(!"td-moreimg".equals(this.getClassName())){
			return false;
		}

		List blocks = LayoutFixer.collectLayoutBoxes(this);

		if ((blocks == null) || (blocks.size() < 0) || (blocks.size() > 2)) {
			return false;
		}

		int imgCount = 0;
		int imgNoteCount = 0;

		for (Iterator it = blocks.iterator(); it.hasNext();) {
			LayoutItem lb = (LayoutItem) it.next();
			if ((lb instanceof ImageElement2)) {
				imgCount++;
				if ((imgCount > 1) || (imgNoteCount > 0)) {
					return false;
				}
			} else if ((lb instanceof ImageNoteElement)) {
				ImageNoteElement bne = (ImageNoteElement) lb;
				if (!bne.getBackgroundImage()) {
					return false;
				}
				imgNoteCount++;
				if ((imgNoteCount > 1) || (imgCount < 1)) {
					return false;
				}
			} else {
				return false;
			}
		}

		// A cell whose image carries a note is made visible as a side effect of classification.
		if (imgNoteCount > 0) {
			this.visible = true;
		}

		return true;
	}

	private boolean isMoreImageClass() {

		return ("td-moreimg-space".equals(this.getClassName()))
				|| ("td-moreimg".equals(this.getClassName()));
	}

	SizeMode resolveSizeMode(){
		// The space check runs first and the first result is cached, so later calls return it
		// without rechecking content.
		if(this.sizeMode!=null) return this.sizeMode;

		this.sizeMode = (isMoreImageSpace()) ? SizeMode.MOREIMG_SPACE :
			(isMoreImage()) ? SizeMode.MOREIMG : SizeMode.NORMAL;

		return this.sizeMode;
	}

	@Override
	public int measureLength(int offset, int contentLength, boolean checkImageNote) {
		// Either moreimg class forces image-note checking in the inherited measurement.
		return super.measureLength(offset, contentLength, (checkImageNote) || (isMoreImageClass()));
	}

	@Override
	public LayoutContext setPaint(LayoutContext paint){
		// Only the first call resolves the mode and stores the context.
		if(this.parent==null){

			resolveSizeMode();

			if(this.sizeMode==SizeMode.MOREIMG){
				//当前单元格是图片元素
				this.noteType = ElementKind.NEW_IMAGE_NOTE;
			}

			this.parent = paint;
		}
		return this.parent;
	}

	@Override
	public List getChildren() {
		if (this.children == null) {

			resolveSizeMode();

			if(this.sizeMode==SizeMode.MOREIMG_SPACE) {
				// 此种单元格为空单元格，不需要子节点
				this.children = new ArrayList();
			} else 	{
				this.children = LayoutFixer.collectLayoutBoxes(this);
			}

		}
		return this.children;
	}
}
