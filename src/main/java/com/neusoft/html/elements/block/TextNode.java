/*
 * Acts as the layout leaf for a run of plain text. measureLength records where the run starts, how
 * long it is and whether it is visible, and setPaint stores the context that getPaint and
 * applyStage later use. applyStage hands the text to TextDrawer, either as floated text detached
 * from its line or into the box's current line. Many of the remaining layout hooks return null,
 * zero or do nothing, so the node reports no box, children or characters of its own.
 */
package com.neusoft.html.elements.block;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.font.FontProperty;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.LineBox;

import java.util.List;

public class TextNode extends com.neusoft.html.dom.node.TextNode implements
		LayoutItem {

	protected LayoutContext style;
	protected int offset;
	/**
	 * Holds hiddenStart from the last measureLength call, returned by getEnd.
	 */
	protected int lastOffset;
	protected int contentLength = 0;
	/**
	 * Text length when measured visible, zero when measured hidden; getStart and isVisible read
	 * it.
	 */
	private int visibleLength;
	private AntiAliasedPaint textPaint;

	public TextNode(String name, String nodeName) {
		super(name, nodeName);

	}

	@Override
	public float measureHeight() {
		return 0;
	}

	@Override
	public int getStart() {
		// Reports the visible length recorded by measureLength: the text length, or 0 if measured
		// hidden.
		return this.visibleLength;
	}

	@Override
	public int getEnd() {
		return this.lastOffset;
	}

	@Override
	public boolean isFloating() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public Align getDisplay() {
		return null;
	}

	@Override
	public String getStyleName() {
		return this.text;
	}

	@Override
	public boolean isVisible() {
		return this.visibleLength != 0;
	}

	@Override
	public boolean isWrappable() {
		// Null, empty or all-whitespace text counts as wrappable; a single character that
		// TextDrawer.isWhitespace rejects makes it not.
		String st = this.text;

		if (st == null || st.length() == 0)
			return true;

		int ln = st.length();

		for (int i = 0; i < ln; ++i) {
			char ch = st.charAt(i);
			if (!TextDrawer.isWhitespace(ch))
				return false;
		}
		return true;
	}

	@Override
	public int measureLength(int visibleStart, int hiddenStart, boolean hidden) {
		// Null text measures as length 0. Text of 5 characters measured from 10 gets offset 10,
		// contentLength 5 and visibleLength 5, or 0 when hidden; the return is 5 either way.
		int ln = 0;
		if (this.text != null)
			ln = this.text.length();
		this.setOffset(visibleStart);
		this.setContentLength(ln);

		this.visibleLength = hidden ? 0 : ln;
		this.lastOffset = hiddenStart;
		return this.contentLength;
	}

	@Override
	public LayoutContext setPaint(LayoutContext style) {
		this.style = style;
		return this.style;
	}

	@Override
	public LayoutResult layout(HtmlPage page, float x, float y, float w,
			float h, boolean flow, boolean force) {
		return null;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public List getCharacters(boolean inline) {
		return null;
	}

	@Override
	public void shift(float x, float y) {

	}

	@Override
	public LayoutBox getBox() {
		return null;
	}

	@Override
	public List collectOverlays() {
		return null;
	}

	@Override
	public boolean containsPoint(int x, int y) {
		return false;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	@Override
	public int getContentLength() {
		return this.contentLength;
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public int getOffset() {
		return this.offset;
	}

	@Override
	public void relayoutStage(HtmlPage page, LayoutBox layoutBox,
			LayoutContext ctx, LayoutItem caller, LayoutBox skipbox) {

	}

	@Override
	public void relayoutStageFlagged(HtmlPage page, LayoutBox layoutBox,
			LayoutContext ctx, LayoutItem caller, LayoutBox skipbox,
			boolean forceLayout) {
	}

	@Override
	public void rebuild(HtmlPage page, LayoutBox layoutBox, LayoutContext ctx) {

	}

	@Override
	public LayoutContext getPaint() {
		return this.style;
	}

	@Override
	public void applyStage(HtmlPage page, LayoutBox layoutBox,
			LayoutStage stage, LayoutContext ctx) {
		LineBox oldParent = layoutBox.getOwner();
		// A float align other than NONE in the context draws the text as floated.
		FontProperty hAlign = ctx.getFloatAlign();
		Align inline = null;
		if (hAlign != null)
			inline = (Align) hAlign.getValue();
		if (inline != null && inline != Align.NONE) {// floated text
			// The old line is marked dirty and the box released, so the line no longer owns this
			// text.
			if (oldParent != null) {
				oldParent.setDirty(true);
				layoutBox.setOwner((LineBox) null);
			}
			TextDrawer.draw(page, this, layoutBox, this.textPaint, inline);
		} else {// inline text
			if (oldParent != null) {
				// An already dirty line is released and the text drawn with a null line instead.
				if (oldParent.isDirty()) {
					oldParent.setDirty(true);
					layoutBox.setOwner((LineBox) null);
					oldParent = null;
				}
			}
			TextDrawer.draw(page, this, layoutBox, this.textPaint, oldParent);
		}
		// Sets the box to STAGE1 after drawing.
		layoutBox.stage = LayoutStage.STAGE1;

	}

	@Override
	public boolean attachBox(HtmlPage page, LayoutBox layoutBox,
			LayoutContext ctx) {
		// extraHeight takes the screen width and extraWidth the screen height.
		layoutBox.extraHeight = page.screenWidth;
		layoutBox.extraWidth = page.screenHeight;

		return true;
	}

	@Override
	public LayoutItem getRoot() {
		// Returns the DOM parent only when it is also a layout item, else null.
		return this.getParent() instanceof LayoutItem ? (LayoutItem) this
				.getParent() : null;
	}
}
