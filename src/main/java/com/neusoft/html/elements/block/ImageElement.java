/*
 * Places a non-wrapping image into the layout as a one-unit item. measureLength fixes its span at
 * the given offset. applyStage later compares the page's number with that span to skip the image,
 * flag a break, or place it. Placement wraps the image in a FloatBlock on the parent block node
 * and adds a ChapterEndAdNode holding the local path and the title, subtitle and href attributes.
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
import com.neusoft.html.layout.nodes.widget.ChapterEndAdNode;
import com.neusoft.reader.page.Image;

import java.util.List;

/**
 * 图片元素
 */
public class ImageElement extends StyledElement implements Image {

	private String localPath;
	private LayoutContext style;

    public String getUrl() {
        return getAttribute("cover");
    }

	public ImageElement(ElementTag tag, String name, NodeContext nc) {
		super(tag, name, nc);

		// Each new instance is handed to ElementFactory.notifyImage.
		ElementFactory.notifyImage(this);
	}
	
	
	public boolean isWrappable() {
		return false;
	}

	/**
	 * Claims exactly one unit at offset, with zero height and top set to adofst, so offset 40
	 * spans 40 up to 41.
	 */
	public int measureLength(int offset, int adofst, boolean initial) {
		setOffset(offset);
		setContentLength(1);
		height = 0;
		top = adofst;
		return contentLength;
	}

	public LayoutContext setPaint(LayoutContext context) {
		style = context;
		return style;
	}

	public List getChildren() {
		return null;
	}

	public void applyStage(HtmlPage page, LayoutBox itembox,
			LayoutStage current, LayoutContext context) {
		BlockLayoutNode parent = itembox.info;
		boolean even = page.isEvenPage();
		int pageno = page.getPageNumber();

		// On an even page whose parent is not yet force-broken, a page number equal to offset
		// places the image with the first line indented. A number at or past the span end only
		// sets the break, and one inside the span also moves the number to the span end. With
		// offset 40 and length 1, page 40 places the image and page 41 returns.
		if (even) {
			if (parent.isForceBreak() == false) {
				if (pageno == offset) {
					parent.setIndentFirst(true);
					parent.setForceBreak(true);
				} else if (pageno >= offset + contentLength) {
					parent.setIndentFirst(false);
					parent.setForceBreak(true);
					return;
				} else if (pageno >= offset) {
					parent.setIndentFirst(false);
					parent.setForceBreak(true);
					page.setPageNumber(offset + contentLength);
					return;
				}
			}
			if (pageno >= offset + contentLength) {
				return;
			}
		} else {
			// On an odd page nothing is placed at or before offset, and a page number strictly
			// inside the span is reset to offset.
			if (pageno <= offset) {
				return;
			}
			if (pageno != offset + contentLength
					&& pageno <= offset + contentLength) {
				page.setPageNumber(offset);
				return;
			}
		}
		// private-use character marking the image slot
		itembox.setCharacter('\ue004');
		LayoutBox floatBox = new LayoutBox(page);
		FloatBlock fitem = new FloatBlock(floatBox, offset);
		floatBox.item = fitem;
		floatBox.setInfo(parent);

		LayoutBox pbox = parent.getBox();
		LayoutContext ac = parent.getPaint();

		parent.pickEdgeChild(page, true, true);

		parent.addFloat(page, pbox, ac, this, fitem, floatBox, true);

		// Asks whether the position just past this one-unit image ends the parent.
		boolean atend = parent.isAtEnd(offset + 1);

		if (atend == true) {
			floatBox.setMarginBottom(0);// Zero margin for last image in
											// page
		}

		LayoutBox box = itembox.copy();
		box.setX(floatBox.x);
		box.setY(floatBox.y);
        box.setExtraHeight(floatBox.extraHeight);
		// When the float fits the box's extraHeight, the image's x moves to the float's floatTop;
		// otherwise it keeps the float box's x.
		boolean fits = fitem.fitWidth(floatBox.extraHeight);
        fitem.updateFloatPosition();
		if (fits == true) {
			box.setX(fitem.floatTop);
			box.setY(floatBox.y);
		}

        ChapterEndAdNode imageNode = new ChapterEndAdNode(box,page);
        imageNode.setAdImagePath(localPath);


        imageNode.setAdTitle(getAttribute("title"));
        imageNode.setSubtitle(getAttribute("subtitle"));
        imageNode.setAdUri(getAttribute("href"));

        imageNode.setOffset(offset);
        imageNode.setContentLength(contentLength);

		box.item = imageNode;

		// Relayout uses the context stored by setPaint, which is null until setPaint runs.
		HtmlConfig.getInstance().relayout(page, imageNode, current, style);

		fitem.addInlineChild(imageNode, box.contentHeight, box);
		
		// A float box still at stage NONE after the image is added is centered and run through
		// STAGE1 here.
		if (LayoutStage.NONE.equals(floatBox.stage)) {
			floatBox.setDisplayMode(Align.CENTER);
			fitem.applyStage(page, floatBox, LayoutStage.STAGE1, null);
		}
	}


	public LayoutContext getPaint() {
		return super.getPaint();
	}


	public void setOffset(int arg0) {
		super.setOffset(arg0);
	}


	@Override
	public boolean isEmpty() {
		return false;
	}


	@Override
	public String getHeightAttr() {
		return null;
	}

	
	@Override
	public String getWidthAttr() {
		return null;
	}


	@Override
	public void setWidthAttr(String widthAttr) {
		
	}


	@Override
	public void setHeightAttr(String heightAttr) {
		
	}


	@Override
	public LayoutItem getRoot() {
		return super.getRoot();
	}


	@Override
	public int getOffset() {
		return super.getOffset();
	}
	
	public LayoutBox getBox() {
		return null;
	}

	/**
	 * Stores the path that applyStage gives to each ChapterEndAdNode.
	 */
	@Override
	public void setLocalPath(String path)
    {
        this.localPath = path;
    }
}
