/*
 * Lays out a cover as a one-unit float carrying a book-recommendation widget. applyStage compares
 * the page number with the element's span to skip it, force a block break or move the page number;
 * otherwise it builds a FloatBlock in a new box, fills a BookRecommendWidget from the element's
 * attributes, relays it out and adds it to the float. The cover path comes from setLocalPath and
 * the relayout context from setPaint, so either stays null in that call if it was not set before
 * applyStage.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.ElementFactory;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.BookRecommendWidget;
import com.neusoft.reader.page.Image;

import java.util.List;

public class CoverElement extends StyledElement implements Image {

	private String localPath;

	private LayoutContext callback;

	public CoverElement(ElementTag etData,
						String idName, NodeContext element) {
		super(etData, idName, element);
		ElementFactory.notifyImage(this);
	}

	@Override
	public boolean isWrappable() {
		return false;
	}

	@Override
	public int measureLength(int offset, int contentLength,
							 boolean checkImageNote) {
		// Always takes exactly one unit and keeps the passed length in top: measureLength(40, 7,
		// false) leaves offset 40 and top 7.
		setOffset(offset);
		setContentLength(1);
		this.height = 0;
		this.top = contentLength;
		return this.contentLength;
	}

	@Override
	public LayoutContext setPaint(LayoutContext paint) {
		// This stored context, not the paint argument of applyStage, is what relayout receives.
		this.callback = paint;
		return this.callback;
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
	public void applyStage(HtmlPage page, LayoutBox b, LayoutStage l,
						   LayoutContext paint) {

		BlockLayoutNode newBlock = b.info;

		boolean reversed = page.isReversed();

		int pn = page.getPageNumber();

		// Backward paging with offset 40 and length 3: unless a break is already forced, page 40
		// forces one and goes on to layout, page 43 or later forces one and stops, and pages 41 to
		// 42 force one, move the page number to 43 and stop.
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
			// Forward paging: pages up to 40 are skipped and pages strictly inside the span are
			// moved back to 40; at one unit that inner range is empty.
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

		// The widget box is a copy of the incoming one at the float's position; if fitWidth
		// accepts its extraHeight, x becomes parent.floatTop.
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

		BookRecommendWidget widget = new BookRecommendWidget(newBox2, page);
		widget.setCoverUrl(localPath);
		// The book type is the parsed "offset" attribute, and the shelf flag is true only for the
		// exact value "1".
		widget.setBookId(getAttribute("id"));
		widget.setBookName(getAttribute("name"));
		widget.setAuthorName(getAttribute("author"));
		widget.setBookCategory(getAttribute("level"));
		widget.setBookPublisher(getAttribute("cover"));
		widget.setBookFormat(getAttribute("chapter-id"));
		widget.setBookType(parseOffset());
		widget.setDetailUrl(getAttribute("detail"));
		widget.setBookSource(getAttribute("type"));
		widget.setAuthorName(getAttribute("author"));
		widget.setInShelf("1".equals(getAttribute("shelf")));

		widget.setOffset(offset);
		widget.setContentLength(contentLength);
		newBox2.item = widget;
		HtmlConfig.getInstance().relayout(page, widget, l, this.callback);

		parent.addInlineChild(widget, newBox2.contentHeight, newBox2);

		if (LayoutStage.NONE.equals(newBox.stage)) {
			newBox.setDisplayMode(Align.CENTER);
			parent.applyStage(page, newBox, LayoutStage.STAGE1, null);
		}

	}

	/**
	 * Integer.valueOf throws NumberFormatException on null or non-numeric text, so "12" gives 12
	 * and "abc" gives 0.
	 */
	private int parseOffset() {
		try {
			String offset = getAttribute("offset");
			return Integer.valueOf(offset);
		} catch (NumberFormatException ignore) {
		}
		return 0;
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

	@Override
	public String getWidthAttr() {
		return null;
	}

	@Override
	public void setWidthAttr(String width) {

	}

	@Override
	public String getHeightAttr() {
		return null;
	}

	@Override
	public void setHeightAttr(String height) {

	}

	@Override
	public String getUrl() {
		return getAttribute("cover");
	}

	@Override
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
