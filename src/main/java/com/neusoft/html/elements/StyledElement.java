/*
 * Base element that parses its inline `style` attribute into a map at construction and reads CSS
 * values from it, falling back to same-named HTML attributes. Subclasses call one of the
 * `apply*Style` methods to copy parsed borders, sizes, margins and background images into
 * protected fields. `createFloatBox`, `createBlockBox` and `attachBox` later consume those fields.
 * `measureLength` walks the lazily collected children to set this element's `offset`,
 * `contentLength` and `height`. `attachBox`, `relayoutStageFlagged` and `applyStage` then use
 * those values to create or reuse `BlockLayoutNode`s for block-level elements, which this class
 * treats as "empty".
 */
package com.neusoft.html.elements;

import android.content.res.Resources;
import android.util.TypedValue;

import com.neusoft.html.Resource;
import com.neusoft.html.dom.node.HtmlNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.support.LayoutFixer;
import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.elements.support.border.BorderRadius;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.ImageResource;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.LineBox;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.context.LayoutContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StyledElement extends HtmlNode implements LayoutItem {

	/**
	 * Composed border and outline strings, filled by the `apply*Style` methods: the sides and
	 * shorthand feed `createFloatBox`, the outline feeds `createBlockBox`. Each is an empty
	 * string, not null, when nothing was declared.
	 */
	private String outline, border, leftBorder, topBorder, rightBorder, bottomBorder;

	/**
	 * Null until `getChildren` first collects it through `LayoutFixer`; after that it is cached
	 * and `clear()` does not reset it.
	 */
	public List children = null;
	/**
	 * length of the content, summed over the children
	 */
	public int contentLength = 0;
	/**
	 * start offset of the content
	 */
	public int offset = 0;
	/**
	 * sum of the children's heights, zero means not visible
	 */
	public int height = 0;
	/**
	 * top of box
	 */
	public int top; 
	/**
	 * Set by `applyBasicStyle` or `applyBoxStyle`; each holds only a positive "%" or "px" length,
	 * otherwise null.
	 */
	protected Length width, maxWidth;
	protected String backgroundColor = null;
	protected ImageResource background = null;
	protected BorderRadius borderRadius = null;
	protected Spacing margin = null;
	protected Align inlineStyle = null;
	protected float scale = -1;
	/**
	 * Null until `initStyles`, and null again after `clear()`. Most getters dereference it without
	 * a check, so they must not run after `clear()`.
	 */
	protected HashMap<String, String> styles;
	/**
	 * Selects which extra setup `attachBox` applies to the new layout node.
	 */
	protected ElementKind noteType = null;
	private boolean dirty = false;
	/**
	 * Passed to `setSuppressIndent` for `NEW_IMAGE_NOTE` elements. It is separate from
	 * `isVisible()`, which depends on `height`.
	 */
	protected boolean visible = false;
	protected Object self = this;
	/**
	 * The layout context stored by `setPaint`, returned by `getPaint` and dropped by `clear()`.
	 */
	protected  LayoutContext parent;

	public StyledElement(ElementTag tag, String value, NodeContext context) {
		super(tag, value, context);
		// Parsing here, before any subclass constructor body runs, lets every getter rely on
		// `styles` already being set.
		this.initStyles();
	}

	/**
	 * Like most getters below, a value in the style map takes precedence over an HTML attribute of
	 * the same name.
	 */
	private String getBackgroundImage() {
		String value = this.styles.get("background-image");
		if (value == null) {
			value = getAttribute("background-image");
		}
		return value;
	}

	private String getBackgroundPosition() {
		String value = this.styles.get("background-position");
		if (value == null) {
			value = getAttribute("background-position");
		}
		return value;
	}

	private String getBackgroundSize() {
		String value = this.styles.get("background-size");
		if (value == null) {
			value = getAttribute("background-size");
		}
		return value;
	}

	private String getBorderRadius() {
		String value = this.styles.get("border-radius");
		if (value == null) {
			value = getAttribute("border-radius");
		}
		return value;
	}

	private String getBackgroundPage() {
		String value = this.styles.get("background-page");
		if (value == null) {
			value = getAttribute("background-page");
		}
		return value;
	}

	private String getBackgroundRepeat() {
		String value = this.styles.get("background-repeat");
		if (value == null) {
			value = getAttribute("background-repeat");
		}
		return value;
	}

	private void initStyles() {
		// The guard makes parsing happen at most once per `styles` lifecycle.
		if (this.styles == null) {
			this.styles = CssParser.parseStyleAttributes(this.getAttribute("style"));
		}		
	}


	/**
	 * Reads only the style map, not the `width` attribute that `getWidth` falls back to. For
	 * example, "50%" returns a 50 % length, while "10em", "0px" or a missing value return null.
	 */
	private Length parseWidth() {
		HashMap styles = this.styles;
		String value;
		Length width = null;
		if (styles != null && (value = (String) styles.get("width")) != null) {
			width = CssParser.parseDimension(value);
		}
		if (width != null && width.getValue() > 0) {
			if ("%".equals(width.getUnit()) || "px".equals(width.getUnit()))
				return width;
		}
		return null;
	}

	private Length parseMaxWidth() {
		HashMap styles = this.styles;
		String value;
		Length width = null;
		if (styles != null && (value = (String) styles.get("max-width")) != null) {
			width = CssParser.parseDimension(value);
		}
		if (width != null && width.getValue() > 0) {
			if ("%".equals(width.getUnit()) || "px".equals(width.getUnit()))
				return width;
		}
		return null;
	}

	/**
	 * The `margin` shorthand wins outright: with margin "4px" and margin-top "8px", the longhand
	 * is ignored. No attribute fallback is consulted here.
	 */
	private Spacing parseMargin() {
		String value = this.styles.get("margin");
		if (value != null) {
			return CssParser.parseMargins(value);
		}
		return CssParser.parseBoxSides(this.styles.get("margin-top"),
				this.styles.get("margin-right"),
				this.styles.get("margin-bottom"),
				this.styles.get("margin-left"));
	}

	/**
	 * Differs from `parseMargin` by also accepting a `margin` HTML attribute and by passing
	 * `CssParser.EMPTY_PAIR` to the parser.
	 */
	private Spacing parseMarginWithDefaults() {
		String value = this.styles.get("margin");
		if (value == null) {
			value = getAttribute("margin");
		}
		if (value != null) {
			return CssParser.parseBoxSidesByKeys(value, CssParser.EMPTY_PAIR);
		}
		return CssParser.parseBoxSidesWithNames(
				this.styles.get("margin-top"),
				this.styles.get("margin-right"),
				this.styles.get("margin-bottom"),
				this.styles.get("margin-left"),
				CssParser.EMPTY_PAIR);
	}

	/**
	 * A shorthand from style or attribute wins. Otherwise the four corner longhands are passed
	 * clockwise from top-left.
	 */
	private BorderRadius parseBorderRadius() {
		String value = getBorderRadius();
		if (value != null) {
			return CssParser.parseRadiiShorthand(value);
		}
		return CssParser.parseRadii(this.styles.get("border-top-left-radius"),
				this.styles.get("border-top-right-radius"), 
				this.styles.get("border-bottom-right-radius"),	
				this.styles.get("border-bottom-left-radius"));
	}

	/**
	 * Never returns null: the side shorthand comes first, then style, color and width, each
	 * preceded by a space. For example, "1px solid" plus color "red" gives "1px solid red", while
	 * only style "dashed" gives " dashed".
	 */
	private String getBorderBottom() {
		StringBuilder b = new StringBuilder();
		String value = this.styles.get("border-bottom");
		if (value == null) {
			value = getAttribute("border-bottom");
		}
		if (value != null) {
			b.append(value);
		}
		value = this.styles.get("border-bottom-style");
		String color = this.styles.get("border-bottom-color");
		String width = this.styles.get("border-bottom-width");
		if (value != null) {
			b.append(" ");
			b.append(value);
		}
		if (color != null) {
			b.append(" ");
			b.append(color);
		}
		if (width != null) {
			b.append(" ");
			b.append(width);
		}
		return b.toString();
	}

	/**
	 * Same composition as `getBorderBottom`, using the top-side keys.
	 */
	private String getBorderTop() {
		StringBuilder b = new StringBuilder();
		Object value = this.styles.get("border-top");
		if (value == null) {
			value = getAttribute("border-top");
		}
		if (value != null) {
			b.append(value);
		}
		value = this.styles.get("border-top-style");
		String color = this.styles.get("border-top-color");
		String width = this.styles.get("border-top-width");
		if (value != null) {
			b.append(" ");
			b.append(value);
		}
		if (color != null) {
			b.append(" ");
			b.append(color);
		}
		if (width != null) {
			b.append(" ");
			b.append(width);
		}
		return b.toString();
	}

	private String getBorderLeft() {
		StringBuilder b = new StringBuilder();
		String value = this.styles.get("border-left");
		if (value == null) {
			value = getAttribute("border-left");
		}
		if (value != null) {
			b.append(value);
		}
		value = this.styles.get("border-left-style");
		String color = this.styles.get("border-left-color");
		String width = this.styles.get("border-left-width");
		if (value != null) {
			b.append(" ");
			b.append(value);
		}
		if (color != null) {
			b.append(" ");
			b.append(color);
		}
		if (width != null) {
			b.append(" ");
			b.append(width);
		}
		return b.toString();
	}

	private String getBorderRight() {
		StringBuilder b = new StringBuilder();
		String value = this.styles.get("border-right");
		if (value == null) {
			value = getAttribute("border-right");
		}
		if (value != null) {
			b.append(value);
		}
		value = this.styles.get("border-right-style");
		String color = this.styles.get("border-right-color");
		String width = this.styles.get("border-right-width");
		if (value != null) {
			b.append(" ");
			b.append(value);
		}
		if (color != null) {
			b.append(" ");
			b.append(color);
		}
		if (width != null) {
			b.append(" ");
			b.append(width);
		}
		return b.toString();
	}

	@Override
	public List collectOverlays() {
		return null;
	}

	@Override
	public float measureHeight() {
		return 0;
	}

	@Override
	public int getStart() {
		// Reports `height`, which `measureLength` sets to the sum of the children's `getStart()`
		// values.
		return this.height;
	}

	@Override
	public int getEnd() {
		// Reports `top`, which `measureLength` sets from its `left` argument.
		return this.top;
	}

	@Override
	public boolean isFloating() {
		return false;
	}

	@Override
	public Align getDisplay() {
		return null;
	}

	public String getWidth() {
		String value = this.styles.get("width");
		if (value == null) {
			value = getAttribute("width");
		}
		return value;
	}

	/**
	 * Concatenates the children's style names, prefixed with CRLF for block elements. Returns null
	 * when there is no child list. `attachBox` uses the result as the anchor name for
	 * `IMAGE_NOTE_CONTENT` elements.
	 */
	@Override
	public String getStyleName() {
		List children = getChildren();
		if (children != null) {
			StringBuilder builder = new StringBuilder();;
			if (this.isBlock() == true) {
				builder.append("\r\n");
			}
			Iterator<LayoutItem> iterator = children.iterator();
			while (iterator.hasNext()) {	
				LayoutItem item = iterator.next();
				String arr = item.getStyleName();
				if (arr != null)
					builder.append(arr);
			}	
			return builder.toString();
		}
		return null;
	}

	@Override
	public boolean isVisible() {
		// True only after `measureLength` has accumulated a nonzero child height.
		return this.height != 0;
	}

	@Override
	public boolean isWrappable() {
		// True when there are no children; false as soon as any child is not wrappable.
		List children = getChildren();
		if (children == null || children.size() == 0) {
			return true;
		} else {
			Iterator i = children.iterator();
			while (i.hasNext()) {
				if (!((LayoutItem) i.next()).isWrappable()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Child i is measured at `top` plus the lengths of the children before it. For example, with
	 * top=100 and children of length 5 and 7, they are measured at 100 and 105, giving offset=100
	 * and contentLength=12, and 12 is returned.
	 */
	@Override
	public int measureLength(int top, int left, boolean active) {

		int width = 0, height = 0;
		List children = this.getChildren();
		Iterator<LayoutItem> iterator = (children != null) ? children.iterator() : null;
		while (iterator != null && iterator.hasNext()) {
			LayoutItem layoutItem = iterator.next();
			int length = layoutItem.measureLength(width + top, height + left, active);
			width += length;
			height += layoutItem.getStart();
		}
		this.setOffset(top);
		this.setContentLength(width);
		this.height = height;
		this.top = left;
		return width;
	}

	@Override
	public LayoutContext setPaint(LayoutContext context) {
		this.parent = context;
		return this.parent; 
	}

	@Override
	public LayoutResult layout(HtmlPage topNode, float topListView, float height, float node, float frameLayout, boolean body,
			boolean isWhitespacePre) {
		return null;
	}

	@Override
	public List getChildren() {
		// Collected once and then reused, so later changes to the tree are not picked up.
		if (this.children == null) {
			this.children = LayoutFixer.collectLayoutBoxes(this);
		}
		return this.children;
	}

	protected String getColor() {
		// Color is ignored entirely when `Resource` disables color attributes.
		if (!Resource.isSupportColorAttribute()) {
			return null;
		}
		String value = this.styles.get("color");
		if (value == null) {
			value = getAttribute("color");
		}
		return value;
	}

	@Override
	public List getCharacters(boolean isLayoutPath) {
		return null;
	}

	@Override
	public void shift(float distX, float distY) {
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	@Override
	public void relayoutStage(HtmlPage node, LayoutBox box, LayoutContext context, LayoutItem layoutItem, LayoutBox item) {
	}

	/**
	 * When `layoutItem` is empty (block), the box's info is reused and the box is detached from
	 * its owning line, which is marked dirty. Otherwise the container node is reused if present,
	 * then `box.info` is reused if it has no block child. Failing both, a new node is created.
	 */
	@Override
	public void relayoutStageFlagged(HtmlPage node, LayoutBox box, LayoutContext context, LayoutItem layoutItem, LayoutBox layoutBox, boolean item) {
		BlockLayoutNode blockLayoutNode = box.info;
		LineBox top = box.getOwner();
		if (layoutItem.isEmpty()) {
			layoutBox.setInfo(box.info);
			if(top != null){
				top.setDirty(true);
				box.setOwner(null);
			}
			return;
		}
		BlockLayoutNode result = blockLayoutNode.containerNode;
		if (result != null) {
			layoutBox.setInfo(result);
		}else if (!blockLayoutNode.hasBlockChild()) {
			layoutBox.setInfo(box.info);
		} else {
			blockLayoutNode.pickEdgeChild(node, true, true);
			blockLayoutNode.resetFlags();
			int offset = layoutItem.getOffset();
			// The new node keeps the item's own offset, but attachment starts no earlier than the
			// page number. For example, offset 30 on page 50 attaches at 50.
			int thisOffset = node.hasPageNumber() ? Math.max(offset, node.getPageNumber()) : offset;
			LayoutBox result2 = new LayoutBox(node);
			result = new BlockLayoutNode(blockLayoutNode.isFloating() ? blockLayoutNode : blockLayoutNode.parent2,
					result2, offset);
			result2.item = result;
			result.setPaint(context);
			layoutBox.setInfo(result);
			result2.setInfo(blockLayoutNode);
			blockLayoutNode.attachTo(node, result, result2, thisOffset);
			if(top != null){
				top.setDirty(true);
				box.setOwner(null);
				// Clearing `top` means `layoutBox` ends up with no owner in this branch; in the
				// other non-empty branches it inherits the old owner.
				top = null;
			}
		}
		layoutBox.setOwner(top);
	}

	@Override
	public void applyStage(HtmlPage node, LayoutBox item, LayoutStage stage, LayoutContext frameLayout) {
		// Only block elements do work here: they run `STAGE1` on the box of `item.info` and copy
		// that box's width and height onto `item`.
		if (this.isEmpty()) {
			BlockLayoutNode basenode = item.info;
			basenode.pickEdgeChild(node, true, true);
			LayoutBox layoutItem = basenode.getBox();
			basenode.applyStage(node, layoutItem, LayoutStage.STAGE1, frameLayout);
			item.setContentWidth(layoutItem.getContentWidth());
			item.setContentHeight(layoutItem.getHeight());
		}
	}

	@Override
	public boolean containsPoint(int x, int y) {
		return false;
	}

	@Override
	public boolean attachBox(HtmlPage node, LayoutBox item, LayoutContext paint) {
		
		// Screen width goes into `extraHeight` and screen height into `extraWidth`, exactly as
		// assigned.
		item.extraHeight = node.screenWidth;
		item.extraWidth = node.screenHeight;
		BlockLayoutNode result, parentResult = item.info;
		if (this.isEmpty()) {
			if (parentResult == null) {
				parentResult = node;
			}
			// These calls run before the early returns below, so their effects remain even when
			// false is returned.
			parentResult.pickEdgeChild(node, true, true);
			parentResult.resetFlags();
			int thisOffset = this.offset;
			if (node.hasPageNumber()) {
				// the content ends before the page's start
				if (this.offset + contentLength <= node.getPageNumber()) {
					return false;
				}
				thisOffset = Math.max(this.offset, node.getPageNumber());
			}
			// A zero-length block is checked only after the page test, so it also returns false on
			// pages without a number.
			if (contentLength == 0) {
				return false;
			}
			LayoutBox childItem = item.copy();
			// The new node is parented to `parentResult` if that is floating, otherwise to its
			// `parent2`. It covers the element's full offset and length, while `layoutChild` below
			// uses the page-clipped offset.
			result = new BlockLayoutNode(parentResult.isFloating() ? parentResult : parentResult.parent2, childItem,
					this.offset, this.contentLength);
			result.setPaint(paint);
			// After these two calls, `item` points at the new node and the copied box points back
			// at the parent.
			item.setInfo(result);
			childItem.setInfo(parentResult);
			result.setWidth(this.width);
			result.setMaxWidth(this.maxWidth);
			result.setParent(this.noteType);
			if (this.noteType == ElementKind.IMAGE_NOTE_CONTENT) {
				result.setAnchorName(this.getStyleName());
			} else if (this.noteType == ElementKind.NEW_IMAGE_NOTE) {
				result.setSuppressIndent(this.visible);
			} else if (this.noteType == ElementKind.HR_AUTHOR) {
				// Converts 40 dp to pixels with the system display metrics, e.g. 80 px at density
				// 2.0, and applies it to both the copied box and the node's margin.
				float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, Resources.getSystem().getDisplayMetrics());
				childItem.setMarginTop(px);
				Spacing margin = result.getMargin();
				if (margin == null) {
					result.setMargin(new Spacing(0, px, 0, 0));
				} else {
					margin.setTop(px);
				}
			}
			parentResult.layoutChild(node, result, childItem, thisOffset);
		} else if (parentResult == null) {
			// A non-block element without layout info is attached directly to the page node.
			item.setInfo(node);
		}
		return true;
	}

	@Override
	public LayoutBox getBox() {
		return null;
	}

	@Override
	public LayoutContext getPaint() {
		return this.parent;
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void rebuild(HtmlPage node, LayoutBox box, LayoutContext layoutNode) {
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public LayoutItem getRoot() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		// "Empty" here means block-level: it delegates to `isBlock()`, and every layout method
		// above branches on it.
		return super.isBlock();
	}

	@Override
	public void clear() {
		// Releases parsed style state and the paint context. The cached `children` list and the
		// border strings are kept.
		super.clear();
		if (this.styles != null) {
			this.styles.clear();
			this.styles = null;
		}
		this.parent = null;
		this.background = null;
		this.margin = null;
	}

	/**
	 * Combines the shorthand and four side border strings, scaled by the context's font scale;
	 * requires an `apply*Style` call first or the strings are null.
	 */
	protected BackgroundFill createFloatBox(HtmlPage documentRender, LayoutBox item,
											final LayoutContext red) {
			float scale = red.getFontScale().floatValue;
		return CssParser.parseBorder(this.border, leftBorder, topBorder, rightBorder, bottomBorder, scale);
	}

	/**
	 * Uses only the outline string, with no per-side values.
	 */
	protected BackgroundFill createBlockBox(HtmlPage documentRender, LayoutBox item,
											final LayoutContext green) {
			float scale = green.getFontScale().floatValue;
		return CssParser.parseBorder(this.outline, null, null, null, null, scale);
	}

	public String getFontSize() {
		String value = this.styles.get("font-size");
		if (value == null) {
			value = getAttribute("font-size");
		}
		return value;
	}

	public String getBackgroundColor() {
		// Gated by the same `Resource` switch as `getColor`.
		if (!Resource.isSupportColorAttribute()) {
			return null;
		}
		String value = this.styles.get("background-color");
		if (value == null) {
			value = getAttribute("background-color");
		}
		return value;
	}

	@Override
	public int getContentLength() {
		return this.contentLength;
	}

	@Override
	public int getOffset() {
		return this.offset;
	}

	protected String getLockedValue() {
		// The reverse of the other getters: the HTML attribute wins over the style entry.
		String value = getAttribute("locked");
		if (value == null) {
			value = this.styles.get("locked");
		}
		return value;
	}

	/**
	 * The lightest variant. `applyBoxStyle` adds borders, background image, radius and
	 * `parseMargin`. `applyBoxStyleNoPadding` skips width and uses `parseMarginWithDefaults`.
	 * `applyBackgroundStyle` skips width and margin and fills the image. `applyColorStyle` sets
	 * only the background color.
	 */
	protected void applyBasicStyle() {
		this.backgroundColor = this.getBackgroundColor();
		this.width = parseWidth();
		this.maxWidth = parseMaxWidth();
	}

	protected void applyBoxStyle() {
		this.border = this.getBorderShorthand();
		this.leftBorder = this.getBorderLeft();
		this.topBorder = this.getBorderTop();
		this.rightBorder = this.getBorderRight();
		this.bottomBorder = this.getBorderBottom();
		this.backgroundColor = this.getBackgroundColor();
		this.outline = this.getOutlineShorthand();
		this.width = this.parseWidth();
		this.maxWidth = this.parseMaxWidth();
		String value = this.getBackgroundImage();
		if (value != null) {
			this.background = new ImageResource(value, this.getBackgroundRepeat(),
					this.getBackgroundPage(), this.getBackgroundPosition(), this.getBackgroundSize());
			// Reaches the listener registered through `ElementFactory.setHandler`, if one is set.
			ElementFactory.notifyImage(this.background);
		}
		this.borderRadius = this.parseBorderRadius();
		this.margin = this.parseMargin();
	}

	protected void applyBoxStyleNoPadding() {
		this.border = this.getBorderShorthand();
		this.leftBorder = this.getBorderLeft();
		this.topBorder = this.getBorderTop();
		this.rightBorder = this.getBorderRight();
		this.bottomBorder = this.getBorderBottom();
		this.backgroundColor = this.getBackgroundColor();
		this.outline = this.getOutlineShorthand();
		String value = this.getBackgroundImage();
		if (value != null) {
			this.background = new ImageResource(value, this.getBackgroundRepeat(),
					this.getBackgroundPage(), this.getBackgroundPosition(), this.getBackgroundSize());
			ElementFactory.notifyImage(this.background);
		}
		this.borderRadius = this.parseBorderRadius();
		this.margin = this.parseMarginWithDefaults();
	}

	protected void applyBackgroundStyle() {
		this.border = this.getBorderShorthand();
		this.leftBorder = this.getBorderLeft();
		this.topBorder = this.getBorderTop();
		this.rightBorder = this.getBorderRight();
		this.bottomBorder = this.getBorderBottom();
		this.backgroundColor = this.getBackgroundColor();
		this.outline = this.getOutlineShorthand();
		String value = this.getBackgroundImage();
		if (value != null) {
			this.background = new ImageResource(value, this.getBackgroundRepeat(),
					this.getBackgroundPage(), this.getBackgroundPosition(), this.getBackgroundSize());
			// Only this variant forces the background image to scale with `FILL`.
			this.background.setScaleType(ScaleType.FILL);
			ElementFactory.notifyImage(this.background);
		}
		this.borderRadius = this.parseBorderRadius();		
	}
	
	protected void applyColorStyle() {
		this.backgroundColor = this.getBackgroundColor();
	}
	
	protected String getFontStyle() {
		String value = this.styles.get("font-style");
		if (value == null) {
			value = getAttribute("font-style");
		}
		return value;
	}
	
	protected String getFontWeight() {
		// Reads only the style map, with no attribute fallback.
		return this.styles.get("font-weight");
	}
	
	protected String getFontFamily() {
		String value = this.styles.get("font-family");
		if (value == null) {
			value = getAttribute("font-family");
		}
		if (value != null) {
			// When `Resource` maps the family to a custom font, that name is used with all spaces
			// removed, e.g. a mapping to "My Font" yields "MyFont".
			String iterator = Resource.getCustomFont(value);
			if (iterator != null) {
				value = iterator.replaceAll(" ", "");
			}
		}			
		return value;
	}
	
	protected String getTextDecoration() {
		String value = this.styles.get("text-decoration");
		if (value == null) {
			value = getAttribute("text-decoration");
		}
		return value;
	}

	protected String getTextIndent() {
		String value = this.styles.get("text-indent");
		if (value == null) {
			value = getAttribute("text-indent");
		}
		return value;
	}
	
	protected String getLineHeight() {
		String value = this.styles.get("line-height");
		if (value == null) {
			value = getAttribute("line-height");
		}
		return value;
	}
	
	protected String getTextAlign() {
		String value = this.styles.get("text-align");
		if (value == null) {
			value = getAttribute("text-align");
		}
		return value;
	}

	protected String getAlign() {
		String value = this.styles.get("align");
		if (value == null) {
			value = getAttribute("align");
		}
		return value;
	}

	/**
	 * Same composition as the per-side getters, using `border`, `border-style`, `border-color` and
	 * `border-width`; the result is never null.
	 */
	protected String getBorderShorthand() {
		StringBuilder b = new StringBuilder();
		Object value = this.styles.get("border");
		if (value == null) {
			value = getAttribute("border");
		}
		if (value != null) {
			b.append(value);
		}
		value = this.styles.get("border-style");
		String color = this.styles.get("border-color");
		String width = this.styles.get("border-width");
		if (value != null) {
			b.append(" ");
			b.append(value);
		}
		if (color != null) {
			b.append(" ");
			b.append(color);
		}
		if (width != null) {
			b.append(" ");
			b.append(width);
		}
		return b.toString();
	}

	/**
	 * Same composition for `outline` and its longhands; the result feeds `createBlockBox`.
	 */
	protected String getOutlineShorthand() {
		StringBuilder b = new StringBuilder();
		String value = this.styles.get("outline");
		if (value == null) {
			value = getAttribute("outline");
		}
		if (value != null) {
			b.append(value);
		}
		value = this.styles.get("outline-style");
		String color = this.styles.get("outline-color");
		String width = this.styles.get("outline-width");
		if (value != null) {
			b.append(" ");
			b.append(value);
		}
		if (color != null) {
			b.append(" ");
			b.append(color);
		}
		if (width != null) {
			b.append(" ");
			b.append(width);
		}
		return b.toString();
	}

	protected String getClassName() {
		return getAttribute("class");
	}

	protected String getDisplay2() {
		// Reads only the style map, with no attribute fallback.
		return this.styles.get("display");
	}
}
