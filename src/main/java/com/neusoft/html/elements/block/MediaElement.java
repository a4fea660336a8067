/*
 * Lays out a media element as a one-unit float holding either an entry widget or a full video
 * widget. applyStage first checks the page number against the element's span, then builds a
 * FloatBlock in a new box, places the chosen widget in a copy of the incoming box, relays it out
 * with the context stored by setPaint and adds it to the float; parsed media data can also add an
 * image source to the page.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.BaseWidget;
import com.neusoft.html.layout.nodes.widget.VideoEntryWidget;
import com.neusoft.html.layout.nodes.widget.VideoWidget;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;

import java.util.List;

public class MediaElement extends StyledElement {
	public MediaElement(ElementTag etData, String idName, NodeContext element) {
		super(etData, idName, element);
	}

	@Override
	public boolean isWrappable() {
		return false;
	}

	@Override
	public int measureLength(int offset, int contentLength, boolean checkImageNote) {
		setOffset(offset);
		setContentLength(1);
		this.height = 0;
		this.top = contentLength;
		return this.contentLength;
	}

	@Override
	public LayoutContext setPaint(LayoutContext paint) {
		this.parent = paint;
		return this.parent;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public LayoutBox getBox() {
		return null;
	}

	@Override
	public void applyStage(HtmlPage page, LayoutBox b, LayoutStage l, LayoutContext paint) {

		MediaData mediaData = null;

		BlockLayoutNode newBlock = b.info;

		boolean reversed = page.isReversed();

		int pn = page.getPageNumber();

		// Gated like a cover: in backward paging with no break forced yet, offset 40 and length 3,
		// page 40 lays out with a forced break, pages 41 to 42 are moved to 43 and pages from 43
		// stop; forward paging skips pages up to 40.
		if (reversed) {
			if (!newBlock.isForceBreak()) {
				if (pn == offset) {
					newBlock.setIndentFirst(true);
					newBlock.setForceBreak(true);
				} else if (pn >= offset + contentLength) {
					newBlock.setIndentFirst(false);
					newBlock.setForceBreak(true);
					return;
				} else if (pn >= offset) {
					newBlock.setIndentFirst(false);
					newBlock.setForceBreak(true);
					page.setPageNumber(offset + contentLength);
					return;
				}
			}
			if (pn >= offset + contentLength) {
				return;
			}
		} else {
			if (pn <= offset) {
				return;
			}
			if (pn != offset + contentLength && pn <= offset + contentLength) {
				page.setPageNumber(offset);
				return;
			}
		}

		b.setCharacter('\ue004');
		LayoutBox newBox = new LayoutBox(page);

		FloatBlock parent = new FloatBlock(newBox, this.offset);

		newBox.item = parent;

		newBox.setInfo(newBlock);

		LayoutBox oldBox = newBlock.getBox();
		LayoutContext paintCamera = newBlock.getPaint();
		newBlock.pickEdgeChild(page, true, true);
		newBlock.addFloat(page, oldBox, paintCamera, this, parent, newBox, true);

		if (newBlock.isAtEnd(this.offset + 1)) {
			newBox.setMarginBottom(0); // 是结尾
		}

		// The widget box copies the incoming box at the float box's position, with x taken from
		// parent.floatTop when fitWidth accepts its extraHeight.
		LayoutBox newBox2 = b.copy();
		newBox2.setX(newBox.x);
		newBox2.setY(newBox.y);
		newBox2.setExtraHeight(newBox.extraHeight);

		boolean fit = parent.fitWidth(newBox.extraHeight);
		parent.updateFloatPosition();
		if (fit) {
			newBox2.setX(parent.floatTop);
			newBox2.setY(newBox.y);
		}

		BaseWidget widget = null;
		// An inline display always parses MediaData for a VideoEntryWidget; otherwise a
		// VideoWidget gets MediaData only when page.mediaDisabled is false, leaving mediaData null
		// when media is disabled.
		if ("inline".equals(this.getDisplay2())) {
			VideoEntryWidget videoEntryWidget = new VideoEntryWidget(newBox2, page);
			widget = videoEntryWidget;
			mediaData = MediaData.parseMediaData(this);
			videoEntryWidget.setMediaData(mediaData);
		} else {
			VideoWidget videoWidget = new VideoWidget(newBox2, page);
			widget = videoWidget;
			if (!page.mediaDisabled) {
				mediaData = MediaData.parseMediaData(this);
				videoWidget.setMediaData(mediaData);
			}
		}

		widget.setOffset(offset);
		widget.setContentLength(contentLength);
		newBox2.item = widget;
		HtmlConfig.getInstance().relayout(page, widget, l, this.parent);

		parent.addInlineChild(widget, newBox2.contentHeight, newBox2);

		if (LayoutStage.NONE.equals(newBox.stage)) {
			newBox.setDisplayMode(Align.CENTER);
			parent.applyStage(page, newBox, LayoutStage.STAGE1, null);
		}

		// Runs only after the float is laid out and only when media data was parsed with a first
		// image attribute, so a VideoWidget on a media-disabled page adds no image source.
		if (mediaData != null && mediaData.imageAttr[0] != null) {
			page.addImageSource(mediaData.imageAttr[0]);
		}
	}

	@Override
	public LayoutContext getPaint() {
		return super.getPaint();
	}

	@Override
	public void setOffset(int offset) {
		super.setOffset(offset);
	}

	@Override
	public LayoutItem getRoot() {
		return super.getRoot();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public int getOffset() {
		return super.getOffset();
	}

}
