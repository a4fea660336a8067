/*
 * An image element that reads its size, source, class and box-shadow from attributes and styles
 * once, at construction, and places itself as a widget while a page is being laid out. applyStage
 * first checks the page number against the element's offset and content length, then detaches the
 * box from its line and works on a copy. It then sends layout to a whole-page, note, float,
 * inline, top, side or block path, chosen by class name and by the alignment parsed from that
 * class. Apart from the whole-page path, each path finds or creates a FloatBlock in the block
 * node, positions the copied box, runs HtmlConfig relayout and adds the widget to that block.
 * measureLength gives the element a content length of one, and the size and path setters keep the
 * attributes and the cached fields in step.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.list.NodeList2;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.ElementFactory;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.LineBox;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.NoteData;
import com.neusoft.html.layout.nodes.widget.NoteWidget;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.reader.page.Action;
import com.neusoft.reader.page.ActionHelper;
import com.neusoft.reader.page.Image;
import com.neusoft.reader.page.PageType;

import java.util.List;

public class ImageElement2 extends StyledElement implements Image {
	/**
	 * Assigned only through setSourceName; no layout path in this class reads it.
	 */
	String sourceName;

	/**
	 * 记录上次设置的大小, 以便在重新布局的时候传递给新的ImageWidget
	 */
	private String widthAttr = null;
	private String heightAttr = null;
	/**
	 * Percent width from parseMargin, or null; the float and block paths pass it to the widget's
	 * setRawStyle.
	 */
	private String widthPercent = null;
	/**
	 * Percent height from parseMarginWithDefaults, or null; the float and block paths pass it to
	 * the widget's setStyle.
	 */
	private String heightPercent = null;
	/**
	 * Starts as the src attribute and is replaced by setLocalPath; applyStage hands this value to
	 * every layout path and to addImageSource.
	 */
	private String url = null;
	/**
	 * Class name, compared case-insensitively with "imgpage" and "note" to choose the whole-page
	 * and note paths.
	 */
	private String type = null;
	/**
	 * Alignment parsed from the class name; applyStage uses it to choose among the float, inline,
	 * top, side and block paths.
	 */
	private Align floatType = null;
	/**
	 * Raw box-shadow style value, or null, passed to each ImageWidget as its mask name.
	 */
	private String boxShadow;

	public ImageElement2(ElementTag eleTag, String pStyleClass,
			NodeContext nodeContext) {
		super(eleTag, pStyleClass, nodeContext);
		sourceName = null;

		// Fills every cached field from attributes and styles; this has to follow super(), because
		// it reads the attributes and styles the parent sets up.
		this.getBackgroundRepeat();
	}

	private int resolveHeight(FloatBlock floatBlock) {
		// The float block's font height takes priority. The height attribute is used only when the
		// font height is zero. A null or unparsable attribute makes parseFloat throw, which is
		// caught and gives 0; for example, "120.7" truncates to 120.
		int height = floatBlock.getFontHeight();
		if (height == 0) {
			try {
				height = (int) (Float.parseFloat(heightAttr));
			} catch (Exception exc) {
				height = 0;
			}
		}
		return height;
	}

	private void layoutImagePageSide(HtmlPage htmlPage, int pageNo,
			LayoutBox widgetNewList, LayoutContext paint, String url2) {
		// Lays the image page out on one page only. With a visible box that page is pageNo ==
		// offset; without one it is pageNo == offset + contentLength. With offset 5 and length 1,
		// a visible page 4 only enables input and page 6 just returns.
		if (htmlPage.hasVisibleBox()) {
			if (pageNo < offset) {
				htmlPage.setInputEnabled(true);
				return;
			} else if (pageNo != offset)
				return;
		} else if (pageNo > (offset + contentLength)) {
			htmlPage.setInputEnabled(true);
			return;
		} else if (pageNo != (offset + contentLength))
			return;
		layoutImagePage(htmlPage, url2, widgetNewList, paint);
	}

	private void layoutTopImage(HtmlPage htmlPage, LayoutBox box,
			LayoutStage stage, BlockLayoutNode blockNode, LayoutBox paint,
			LayoutContext parent1, FloatBlock unused, LayoutBox unused2,
			LayoutBox widgetNewList, String url2, Align paraAlign) {
		// The widget starts hidden and takes the height and width attributes through setTitle and
		// setUrl, as the side and float paths also do.
		ImageWidget widget = new ImageWidget(widgetNewList, htmlPage);
		widget.setMaskName(boxShadow);
		widget.setBgImage(this.getBorderShorthand());
		widget.setSrc(url2);
		widget.setOffset(offset);
		widget.resize(contentLength);
		widget.setTitle(heightAttr);
		widget.setUrl(widthAttr);
		widget.setVisible(false);
		LayoutBox widgetBox;
		FloatBlock floatBlock;
		// Passing true, true before creating a fresh FloatBlock gives the top image its own block
		// instead of reusing the previous one.
		blockNode.pickEdgeChild(htmlPage, true, true);
		widgetBox = new LayoutBox(htmlPage);
		floatBlock = new FloatBlock(widgetBox, offset);
		widgetBox.item = floatBlock;
		widgetBox.setInfo(blockNode);
		blockNode.addFloat(htmlPage, paint, parent1, this,
				floatBlock, widgetBox, true);
		widgetBox.setMarginBottom(0);
		floatBlock.updateFloatPosition();
		LayoutBox parent = htmlPage.getBox();
		float indent = parent.paddingRight;
		// The copied box starts at the float's current left position and the widget box's y, with
		// extents taken from the page box, so MATCH_WIDTH scaling works against the page size.
		widgetNewList.setX(floatBlock.floatTop);
		widgetNewList.setY(widgetBox.y);
		widgetNewList.setExtraHeight(parent.extraHeight);
		widgetNewList.setExtraWidth(parent.extraWidth);
		widget.setScaleType(ScaleType.MATCH_WIDTH);
		HtmlConfig.getInstance()
				.relayout(htmlPage, widget, stage, this.parent);
		box.setContentWidth(widgetNewList.getWidth());
		// The negative top and left margins equal the box's own y and x, and the right margin
		// cancels the page box's right padding.
		widgetNewList.setMarginTop(-widgetNewList.y);
		widgetNewList.setMarginLeft(-widgetNewList.x);
		widgetNewList.setMarginRight(-indent);
		widgetBox.setExtraHeight(parent.extraHeight);
		floatBlock.addInlineChild(widget, widgetNewList.getHeight(), widgetNewList);
		// Only a block still in the NONE stage is advanced: it gets LEFT display mode and moves to
		// STAGE1 here.
		if (LayoutStage.NONE.equals(widgetBox.stage)) {
			widgetBox.setDisplayMode(Align.LEFT);
			floatBlock.applyStage(htmlPage, widgetBox, LayoutStage.STAGE1, null);
		}
	}

	private void layoutImagePage(HtmlPage htmlPage, String url2, LayoutBox box,
			LayoutContext context) {
		// Turns the whole page into an image page: existing children are cleared and the page type
		// becomes IMGPAGE before the single widget is added.
		htmlPage.setInputEnabled(true);
		htmlPage.clearChildren();
		htmlPage.setPageType(PageType.IMGPAGE);
		LayoutBox parent = htmlPage.getBox();
		ImageWidget widget = new ImageWidget(box, htmlPage);
		widget.setMaskName(boxShadow);
		widget.setBgImage(this.getBorderShorthand());
		widget.setUseCache(true);
		// Height and width attributes are read fresh here rather than from the cached fields.
		widget.setTitle(getBackgroundPosition());
		widget.setUrl(getBackgroundSize());
		widget.setScaleType(ScaleType.FIT_CENTER);
		widget.setSrc(url2);
		widget.setOffset(offset);
		widget.resize(contentLength);
		// The box sits at the page origin and takes the page box's extents, so FIT_CENTER scales
		// the image into the full page.
		box.setX(0);
		box.setY(0);
		box.setExtraHeight(parent.extraHeight);
		box.setExtraWidth(parent.extraWidth);
		htmlPage.addChild(widget);
		HtmlConfig.getInstance().relayout(htmlPage, widget,
				LayoutStage.STAGE1, context);
		// Offsets are cleared only after relayout, which is given STAGE1 and the caller's context
		// instead of the current stage.
		widget.clearOffsets();
		htmlPage.addImageSource(url2);
	}

	private void attachPopListener(ImageWidget widget) {
		String imgStyle = parseWidth();
		// A missing img-style or the value "pop" attaches the zoom listener; any other value
		// leaves the widget without one.
		if (imgStyle == null || "pop".equals(imgStyle)) {
			widget.setListener(new ImagePopListener(this, widget));
		}
	}

	private void getBackgroundRepeat() {
		widthAttr = this.getBackgroundSize();
		heightAttr = this.getBackgroundPosition();
		heightPercent = parseMarginWithDefaults();
		widthPercent = parseMargin();
		url = this.getBackgroundImage();
		type = getClassName();
		// The alignment comes from the class name, so type has to be assigned on the line above
		// first.
		floatType = CssParser.parseBlockAlign(type);
		boxShadow = initStyles();
		// Called last, once every cached field holds its value.
		ElementFactory.notifyError(this);
	}
	
	private String initStyles() {
		String BoxShow = styles.get("box-shadow");
		if (BoxShow != null) {
			return BoxShow;
		}
		return null;
	}
	
	private String parseWidth() {
		// 通过属性获取
		String imgStyle = getAttribute("img-style");
		if (imgStyle != null)
			return imgStyle;

		// 通过样式获取
		return styles.get("img-style");
	}
	
	private NoteData parseMaxWidth() {
		// A missing content or notetitle child leaves that NoteData field at its default.
		NoteData noteData = new NoteData();
		NodeList2 nodeList = getElementsByTag("content");
		if (nodeList != null) {
			noteData.content = nodeList.getText();
		}
		nodeList = getElementsByTag("notetitle");
		if (nodeList != null) {
			noteData.title = nodeList.getText();
		}
		return noteData;
	}
	
	private String parseMargin() {

		// 根据style标签解析
		String style = styles.get("width");
		if (style != null) {
			Length length = CssParser.parseDimension(style);
			if (length != null) {
				float width = length.getValue();
				if (width >= 0) {
					if (("%").equals(length.getUnit())) {
						return length.getValue() + "";
					}
				}
			}
		}

		// 根据class指定的大小解析
		String className = getClassName();
		// The img-w100 class stands for a 100 percent width when no percent width style is
		// present.
		if ("img-w100".equals(className)) {
			return "100";
		}

		return null;
	}
	
	private String parseMarginWithDefaults() {

		String style = styles.get("height");
		if (style != null) {
			Length length = CssParser.parseDimension(style);
			if (length != null) {
				float margin = length.getValue();
				if (margin >= 0) {
					if (("%").equals(length.getUnit())) {
						return length.getValue() + "";
					}
				}
			}
		}

		return null;
	}
	
	private int computeScaledHeight(FloatBlock floatBlock) {
		// The resolved height h is the default for both dimensions. When the height attribute
		// exceeds h, the width is scaled to keep the aspect ratio. For example, h 30 with width
		// 200 and height 100 gives 30*200/100 = 60; width 20 with height 20 stays 20.
		int height = resolveHeight(floatBlock);
		float screenX = 0;
		float screenY = 0;

		try {
			screenX = Float.parseFloat(widthAttr);
		} catch (Exception exc) {
			screenX = height;
		}

		try {
			screenY = Float.parseFloat(heightAttr);
		} catch (Exception exc) {
			screenY = height;
		}

		if (screenY > height) {
			screenX = (height * screenX) / screenY;
		}
		return (int) screenX;
	}

	private void layoutSideImage(HtmlPage htmlPage, LayoutBox box,
			LayoutStage stage, BlockLayoutNode blockNode, LayoutBox paint,
			LayoutContext parent, FloatBlock unused, LayoutBox unused2,
			LayoutBox widgetNewList, String url2, Align paraAlign) {
	
		// Side image, scaled to match height, floated left or right of the text by the parsed
		// alignment.
		ImageWidget widget = new ImageWidget(widgetNewList, htmlPage);
		widget.setMaskName(boxShadow);
		widget.setBgImage(this.getBorderShorthand());
		widget.setSrc(url2);
		widget.setOffset(offset);
		widget.resize(contentLength);
		widget.setTitle(heightAttr);
		widget.setUrl(widthAttr);
		widget.setVisible(false);
		LayoutBox widgetBox;
		FloatBlock floatBlock;
		// The last float block is reused only while its box is still in the NONE stage. Otherwise,
		// or if the last item is not a FloatBlock, a new block is added and positioned.
		LayoutItem item = blockNode.pickEdgeChild(htmlPage, false, false);
		if (item instanceof FloatBlock) {
			floatBlock = (FloatBlock) item;
			widgetBox = floatBlock.getBox();
			widgetNewList.setExtraHeight(widgetBox.extraHeight);
			if (!LayoutStage.NONE.equals(widgetBox.stage)) {
				widgetBox = new LayoutBox(htmlPage);
				floatBlock = new FloatBlock(widgetBox, offset);
				widgetBox.item = floatBlock;
				widgetBox.setInfo(blockNode);
				blockNode.addFloat(htmlPage, paint, parent, this,
						floatBlock, widgetBox, false);
				floatBlock.updateFloatPosition();
			}
		} else {
			widgetBox = new LayoutBox(htmlPage);
			floatBlock = new FloatBlock(widgetBox, offset);
			widgetBox.item = floatBlock;
			widgetBox.setInfo(blockNode);
			blockNode.addFloat(htmlPage, paint, parent, this,
					floatBlock, widgetBox, false);
			floatBlock.updateFloatPosition();
			widgetNewList.setExtraHeight(widgetBox.extraHeight);
		}
		widgetBox.setMarginBottom(0);


		LayoutBox parentBox = htmlPage.getBox();
		widgetNewList.setX(widgetBox.x);
		widgetNewList.setY(widgetBox.y);

		// Half of the parent's font scale becomes the gap on the side that faces the text.
		float spcace = (Float) this.parent.getFontScale().getValue();

		if (paraAlign == Align.RIGHTIMAGE) {
			widgetNewList.setMarginLeft(0.5F * spcace);
		} else {
			widgetNewList.setMarginRight(0.5F * spcace);
		}

		widgetNewList.setExtraHeight(parentBox.extraHeight);
		widgetNewList.setExtraWidth(parentBox.extraWidth);
		widget.setScaleType(ScaleType.MATCH_HEIGHT);
		HtmlConfig.getInstance()
				.relayout(htmlPage, widget, stage, this.parent);
		box.setContentHeight(widgetNewList.getHeight());
		box.setContentWidth(widgetNewList.getWidth());
		widget.setDisplay(paraAlign);
		widgetNewList.setMarginTop(-widgetNewList.y);
		Align align;
		// After relayout the margin on the image's edge side is set to the negative of the box's
		// x, and the matching float direction is chosen.
		if (paraAlign != Align.RIGHTIMAGE) {
			widgetNewList.setMarginLeft(-widgetNewList.x);
			align = Align.FLOAT_LEFT;
		} else {
			widgetNewList.setMarginRight(-widgetNewList.x);
			align = Align.FLOAT_RIGHT;

		}

		floatBlock.addFloat(align, widget, widgetNewList, false);
	}

	private void layoutInlineImage(HtmlPage htmlPage, LayoutBox box,
			LayoutStage stage, BlockLayoutNode blockNode, LayoutBox paint,
			LayoutContext parent2, FloatBlock unused, LayoutBox unused2,
			LayoutBox widgetNewList, String url2, Align paraAlign) {
		LayoutBox widgetBox;
		FloatBlock floatBlock;
		// Reuses an unstaged trailing float block so that consecutive inline images can share a
		// line.
		LayoutItem item = blockNode.pickEdgeChild(htmlPage, false, false);
		if (item instanceof FloatBlock) {
			floatBlock = (FloatBlock) item;
			widgetBox = floatBlock.getBox();
			if (!LayoutStage.NONE.equals(widgetBox.stage)) {
				widgetBox = new LayoutBox(htmlPage);
				floatBlock = new FloatBlock(widgetBox, offset);
				widgetBox.item = floatBlock;
				widgetBox.setInfo(blockNode);
				blockNode.addFloat(htmlPage, paint, parent2, this,
						floatBlock, widgetBox, false);
			}
		} else {
			widgetBox = new LayoutBox(htmlPage);
			floatBlock = new FloatBlock(widgetBox, offset);
			widgetBox.item = floatBlock;
			widgetBox.setInfo(blockNode);
			blockNode.addFloat(htmlPage, paint, parent2, this,
					floatBlock, widgetBox, false);
		}
		floatBlock.updateFloatPosition();

		ImageWidget image = new ImageWidget(widgetNewList, htmlPage);
		image.setSrc(url2);
		image.setOffset(offset);
		image.resize(contentLength);
		// The widget gets the resolved height as its title and the value from computeScaledHeight
		// as its url.
		image.setTitle((resolveHeight(floatBlock)) + "");
		image.setUrl((computeScaledHeight(floatBlock)) + "");
		widgetNewList.setX(floatBlock.floatTop);
		widgetNewList.setY(widgetBox.y);
		widgetNewList.setExtraHeight(widgetBox.extraHeight);
		widgetNewList.setExtraWidth(widgetBox.extraWidth);
		HtmlConfig.getInstance()
				.relayout(htmlPage, image, stage, this.parent);
		box.setContentHeight(widgetNewList.getHeight());
		box.setContentWidth(widgetNewList.getWidth());
		// The right limit is the box's x plus its extraHeight minus the right indent. For example,
		// with x 0, extraHeight 300 and indent 0, floatTop 280 plus width 40 gives 320, past 300.
		// A non-empty block then wraps to a new float block.
		float max = (widgetBox.x + widgetBox.extraHeight)
				- floatBlock.rightIndent;
		float width = widgetNewList.getWidth();
		if (!floatBlock.isEmpty() && ((floatBlock.floatTop + width) > max)) {
			blockNode.pickEdgeChild(htmlPage, true, false);
			widgetBox = new LayoutBox(htmlPage);
			floatBlock = new FloatBlock(widgetBox, offset);
			widgetBox.item = floatBlock;
			widgetBox.setInfo(blockNode);
			blockNode.addFloat(htmlPage, paint, parent2, this,
					floatBlock, widgetBox, false);
			floatBlock.updateFloatPosition();
			widgetNewList.setX(floatBlock.floatTop);
			widgetNewList.setY(widgetBox.y);
			widgetNewList.setExtraHeight(widgetBox.extraHeight);
			widgetNewList.setExtraWidth(widgetBox.extraWidth);
		}
		// When this element ends the block, the float box gets no bottom margin.
		if (blockNode.isAtEnd(offset + 1))
			widgetBox.setMarginBottom(0);
		// fitWidth reports whether the float moved. If it did, the already laid out image is
		// shifted by the change in x and y so it follows the float.
		boolean moved = floatBlock.fitWidth(floatBlock.marginOffset + width);
		floatBlock.updateFloatPosition();
		if (moved)
			image.shift(floatBlock.floatTop - widgetNewList.x,
					widgetBox.y - widgetNewList.y);
		floatBlock.addInlineChild(image, widgetNewList.getHeight(), widgetNewList);
	}

	private void layoutNote(HtmlPage htmlPage, LayoutBox box, LayoutStage stage,
			BlockLayoutNode blockNode, LayoutBox paint,
			LayoutContext parent2, FloatBlock unused, LayoutBox unused2,
			LayoutBox widgetNewList, String url2, Align paraAlign) {
		// The icon size scales with density: 1.5 gives 25 and 3.0 gives 50.
		float size = HtmlConfig.getInstance().getDensity() / 1.5F * 25.0F;
		LayoutBox widgetBox;
		FloatBlock floatBlock;
		LayoutItem item = blockNode.pickEdgeChild(htmlPage, false, false);
		if (item instanceof FloatBlock) {
			floatBlock = (FloatBlock) item;
			widgetBox = floatBlock.getBox();
			if (!LayoutStage.NONE.equals(widgetBox.stage)) {
				widgetBox = new LayoutBox(htmlPage);
				floatBlock = new FloatBlock(widgetBox, offset);
				widgetBox.item = floatBlock;
				widgetBox.setInfo(blockNode);
				blockNode.addFloat(htmlPage, paint, parent2, this,
						floatBlock, widgetBox, false);
			} else {
				floatBlock.updateFloatPosition();
				float max = (widgetBox.x + widgetBox.extraHeight)
						- floatBlock.rightIndent;
				// Same wrap test as for inline images, but with the fixed icon size and before any
				// widget is built.
				if (!floatBlock.isEmpty()
						&& ((floatBlock.floatTop + size) > max)) {
					blockNode.pickEdgeChild(htmlPage, true, false);
					widgetBox = new LayoutBox(htmlPage);
					floatBlock = new FloatBlock(widgetBox, offset);
					widgetBox.item = floatBlock;
					widgetBox.setInfo(blockNode);
					blockNode.addFloat(htmlPage, paint, parent2,
							this, floatBlock, widgetBox, false);
				}
			}
		} else {
			widgetBox = new LayoutBox(htmlPage);
			floatBlock = new FloatBlock(widgetBox, offset);
			widgetBox.item = floatBlock;
			widgetBox.setInfo(blockNode);
			blockNode.addFloat(htmlPage, paint, parent2, this,
					floatBlock, widgetBox, false);
		}
		if (blockNode.isAtEnd(offset + 1))
			widgetBox.setMarginBottom(0);
		floatBlock.fitWidth(floatBlock.marginOffset + size);
		floatBlock.updateFloatPosition();
		widgetNewList.setX(floatBlock.floatTop);
		widgetNewList.setY(widgetBox.y);
		NoteWidget note = new NoteWidget(widgetNewList, htmlPage);
		note.setOffset(offset);
		note.setContentLength(contentLength);
		note.setText(null);
		note.setBackgrounds(Resource.getDrawable("note_release"),
				Resource.getDrawable("note_pressed"));
		// Note text and title are parsed into NoteData only for pages that are not read-only.
		if (!htmlPage.readOnly) {
			note.setNoteData(parseMaxWidth());
		}
		// Extents and content size are both set to the icon size, so the note lays out as a
		// square.
		widgetNewList.setExtraHeight(size);
		widgetNewList.setExtraWidth(size);
		box.setContentHeight(size);
		box.setContentWidth(size);
		HtmlConfig.getInstance()
				.relayout(htmlPage, note, stage, this.parent);
		floatBlock.addInlineChild(note, widgetNewList.contentHeight, widgetNewList);
	}

	private void layoutFloatImage(HtmlPage htmlPage, LayoutBox box,
			LayoutStage stage, BlockLayoutNode blockNode, LayoutBox paint,
			LayoutContext parent2, FloatBlock unused, LayoutBox unused2,
			LayoutBox widgetNewList, String url2, Align paraAlign) {
		ImageWidget widget = new ImageWidget(widgetNewList, htmlPage);
		widget.setMaskName(boxShadow);
		widget.setBgImage(this.getBorderShorthand());
		widget.setSrc(url2);
		widget.setOffset(offset);
		widget.resize(contentLength);
		widget.setTitle(heightAttr);
		widget.setUrl(widthAttr);
		widget.setRawStyle(widthPercent);
		widget.setStyle(heightPercent);
		// The zoom listener is attached only when Resource reports that image scaling is
		// supported.
		if (Resource.isSupportScaleImage()) {
			this.attachPopListener(widget);
		}
		LayoutItem items = blockNode.pickEdgeChild(htmlPage, false, false);
		LayoutBox widgetBox;
		FloatBlock floatBlock;
		if (items instanceof FloatBlock) {
			floatBlock = (FloatBlock) items;
			widgetBox = floatBlock.getBox();
			widgetNewList.setExtraHeight(widgetBox.extraHeight);
			if (!LayoutStage.NONE.equals(widgetBox.stage)) {
				widgetBox = new LayoutBox(htmlPage);
				floatBlock = new FloatBlock(widgetBox, offset);
				widgetBox.item = floatBlock;
				widgetBox.setInfo(blockNode);
				blockNode.addFloat(htmlPage, paint, parent2, this,
						floatBlock, widgetBox, false);
				floatBlock.updateFloatPosition();
			}
		} else {
			widgetBox = new LayoutBox(htmlPage);
			floatBlock = new FloatBlock(widgetBox, offset);
			widgetBox.item = floatBlock;
			widgetBox.setInfo(blockNode);
			blockNode.addFloat(htmlPage, paint, parent2, this,
					floatBlock, widgetBox, false);
			floatBlock.updateFloatPosition();
			widgetNewList.setExtraHeight(widgetBox.extraHeight);
		}
		if (blockNode.isAtEnd(offset + 1))
			widgetBox.setMarginBottom(0);
		widgetNewList.setX(widgetBox.x);
		widgetNewList.setY(widgetBox.y);
		// Side and bottom padding are resource factors multiplied by the default font height.
		// FLOAT_LEFT pads the right edge, and any other alignment pads the left.
		float height = Resource.getSize("default_font_height");
		float padding = height * Resource.getSize("float_left_space");
		float downPadding = height * Resource.getSize("float_bottom_space");
		if (paraAlign == Align.FLOAT_LEFT)
			widgetNewList.setMarginRight(padding);
		else
			widgetNewList.setMarginLeft(padding);

		widgetNewList.setMarginBottom(downPadding);
		widgetNewList.setExtraHeight(widgetBox.extraHeight);
		HtmlConfig.getInstance()
				.relayout(htmlPage, widget, stage, this.parent);
		box.setContentHeight(widgetNewList.getHeight());
		box.setContentWidth(widgetNewList.getWidth());
		widget.setDisplay(paraAlign);
		floatBlock.addFloat(paraAlign, widget, widgetNewList, false);
	}

	private void layoutBlockImage(HtmlPage htmlPage, LayoutBox box,
			LayoutStage stage, BlockLayoutNode blockNode, LayoutBox paint,
			LayoutContext parent2, FloatBlock unused, LayoutBox unused2,
			LayoutBox widgetNewList, String url2, Align paraAlign) {
		ImageWidget widget = new ImageWidget(widgetNewList, htmlPage);
		widget.setMaskName(boxShadow);
		widget.setBgImage(this.getBorderShorthand());
		widget.setSrc(url2);
		widget.setOffset(offset);
		widget.resize(contentLength);
		widget.setTitle(heightAttr);
		widget.setUrl(widthAttr);
		widget.setRawStyle(widthPercent);
		widget.setStyle(heightPercent);
		// Here the zoom listener depends on the showZoomedImage action rather than the scaling
		// resource flag.
		if (ActionHelper.isSupportAction(Action.showZoomedImage)) {
			this.attachPopListener(widget);
		}
		LayoutBox blockNodeBox;
		FloatBlock floatBlock;
		// A block image always starts a new float block, so it never shares a line with earlier
		// content.
		blockNode.pickEdgeChild(htmlPage, true, true);
		blockNodeBox = new LayoutBox(htmlPage);
		floatBlock = new FloatBlock(blockNodeBox, offset);
		blockNodeBox.item = floatBlock;
		blockNodeBox.setInfo(blockNode);
		blockNode.addFloat(htmlPage, paint, parent2, this,
				floatBlock, blockNodeBox, true);
		if (blockNode.isAtEnd(offset + 1)) {
			blockNodeBox.setMarginBottom(0);
		}
		floatBlock.updateFloatPosition();
		widgetNewList.setX(floatBlock.floatTop);
		widgetNewList.setY(blockNodeBox.y);
		widgetNewList.setExtraHeight(blockNodeBox.extraHeight);
		widgetNewList.setExtraWidth(blockNodeBox.extraWidth);
		HtmlConfig.getInstance()
				.relayout(htmlPage, widget, stage, this.parent);
		box.setContentWidth(widgetNewList.getWidth());
		// The float is fitted to the widget's left edge after relayout; if it moved, the widget is
		// shifted to match.
		boolean moved = floatBlock.fitWidth(widget.getLeft());
		floatBlock.updateFloatPosition();
		if (moved)
			widget.shift(floatBlock.floatTop - widgetNewList.x,
					blockNodeBox.y - widgetNewList.y);
		floatBlock.addInlineChild(widget, widgetNewList.getHeight(), widgetNewList);
		blockNode.adjustNoteHeight(widgetNewList, blockNodeBox);

		// In the NONE stage, BLOCK_LEFT and BLOCK_RIGHT become LEFT and RIGHT display modes and
		// any other alignment centers the block, which then moves to STAGE1.
		if (LayoutStage.NONE.equals(blockNodeBox.stage)) {
			Align pAlign;
			switch (paraAlign) {
			case BLOCK_LEFT:
				pAlign = Align.LEFT;
				break;
			case BLOCK_RIGHT:
				pAlign = Align.RIGHT;
				break;
			default:
				pAlign = Align.CENTER;
			}
			blockNodeBox.setDisplayMode(pAlign);
			floatBlock.applyStage(htmlPage, blockNodeBox, LayoutStage.STAGE1, null);
		}
	}

	/**
	 * 判断是否是整页图片父标签
	 */
	private boolean isImagePageName(String eleClasss) {
		if (eleClasss != null
				&& eleClasss.equalsIgnoreCase("imgpage")) {
			ElementNode eleNode = owner;
			if (eleNode instanceof ImageNoteElement) {
				if (eleNode.owner instanceof TtsElement) {
					if (eleNode.children.size() == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isWrappable() {
		return false;
	}

	protected String getBackgroundImage() {
		return getAttribute("src");
	}

	protected String getBackgroundPosition() {
		return getAttribute("height");
	}

	protected String getBackgroundSize() {
		return getAttribute("width");
	}

	/**
	 * Same test as isImagePageName, applied to the cached class name.
	 */
	public boolean getBorderRadius() {
		if (type != null && type.equalsIgnoreCase("imgpage")) {
			ElementNode eleNode = owner;
			if (eleNode instanceof ImageNoteElement
					&& eleNode.owner instanceof TtsElement) {
				if (eleNode.children.size() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public int measureLength(int offset, int height, boolean relayout) {
		setOffset(offset);
		setContentLength(1);
		this.height = 0;
		top = height;
		return contentLength;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public void applyStage(HtmlPage htmlPage, LayoutBox widgetBox,
			LayoutStage stage, LayoutContext updateTime) {
		// The block node stored in the box's info supplies the force-break and indent flags, the
		// paint box and the layout context.
		BlockLayoutNode blockNode = widgetBox.info;
		boolean isEver = htmlPage.hasVisibleBox();
		int pageNo = htmlPage.getPageNumber();
		// With a visible box, a page equal to the offset sets indent-first and force-break, then
		// continues. A page at or past offset + contentLength sets force-break and stops. A page
		// inside the range jumps the page number to the range end.
		if (isEver) {
			if (!blockNode.isForceBreak()) {
				if (pageNo == offset) {
					blockNode.setIndentFirst(true);
					blockNode.setForceBreak(true);
				} else if (pageNo >= (offset + contentLength)) {
					blockNode.setIndentFirst(false);
					blockNode.setForceBreak(true);
					return;
				} else if (pageNo >= offset) {
					blockNode.setIndentFirst(false);
					blockNode.setForceBreak(true);
					htmlPage.setPageNumber(offset + contentLength);
					return;
				}
			}
			// Reached when force-break was already set or the page is before the offset; pages at
			// or past the range end still stop here.
			if (pageNo >= (offset + contentLength))
				return;
		} else {
			// Without a visible box, pages at or before the offset stop. Pages strictly inside the
			// range reset the page number to the offset. Only pages at or past offset +
			// contentLength go on to layout.
			if (pageNo <= offset)
				return;
			else if (pageNo != (offset + contentLength)
					&& pageNo <= (contentLength + offset)) {
				htmlPage.setPageNumber(offset);
				return;
			}
		}
		Align imgAlign = floatType;
		final String lUrl = url;
		widgetBox.setCharacter('\uE004');
		LayoutBox widgetBox2 = widgetBox.info.getBox();
		LayoutContext context = widgetBox.info.getPaint();
		// Layout positions a copy of the box, so the original box keeps its geometry.
		LayoutBox widgetNewList = widgetBox.copy();
		LineBox newLine = widgetBox.getOwner();
		// The owning line is marked dirty and the box is detached before the image is placed
		// again.
		if (newLine != null) {
			newLine.setDirty(true);
			widgetBox.setOwner(null);
		}
		String eleClass = type;
		// The whole-page test comes first and the note class second. Only after that does the
		// parsed alignment pick a path, and any alignment not listed falls to block layout.
		if (this.isImagePageName(eleClass)) {
			this.layoutImagePageSide(htmlPage, pageNo, widgetNewList, updateTime, lUrl);
		} else {
			if (eleClass != null
					&& eleClass.equalsIgnoreCase("note"))
				this.layoutNote(htmlPage, widgetBox, stage, blockNode,
						widgetBox2, context, null, null, widgetNewList, lUrl,
						imgAlign);
			else if (imgAlign == Align.FLOAT_LEFT
					|| imgAlign == Align.FLOAT_RIGHT) {
				this.layoutFloatImage(htmlPage, widgetBox, stage, blockNode,
						widgetBox2, context, null, null, widgetNewList, lUrl,
						imgAlign);
			} else if (imgAlign == Align.INLINE) {
				this.layoutInlineImage(htmlPage, widgetBox, stage, blockNode,
						widgetBox2, context, null, null, widgetNewList, lUrl,
						imgAlign);
			} else if (imgAlign == Align.TOPIMAGE) {
				this.layoutTopImage(htmlPage, widgetBox, stage, blockNode,
						widgetBox2, context, null, null, widgetNewList, lUrl,
						imgAlign);
			} else if (imgAlign == Align.LEFTIMAGE
					|| imgAlign == Align.RIGHTIMAGE) {
				this.layoutSideImage(htmlPage, widgetBox, stage, blockNode,
						widgetBox2, context, null, null, widgetNewList, lUrl,
						imgAlign);
			} else {
				this.layoutBlockImage(htmlPage, widgetBox, stage, blockNode,
						widgetBox2, context, null, null, widgetNewList, lUrl,
						imgAlign);
			}

		}
		// The source is registered even when the whole-page path returned without laying anything
		// out.
		htmlPage.addImageSource(lUrl);
	}

	void setSourceName(String sourceName2) {
		sourceName = sourceName2;
	}

	@Override
	public String getHeightAttr() {
		// Reads the live attribute, not the cached heightAttr field.
		return getAttribute("height");

	}

	@Override
	public String getUrl() {
		return getAttribute("src");
	}

	@Override
	public String getWidthAttr() {
		return getAttribute("width");
	}

	@Override
	public void setHeightAttr(String heightAttr) {
		// The attribute and cached field are updated together so a later layout uses the new
		// height.
		setAttribute("height", heightAttr);
		this.heightAttr = heightAttr;
	}

	@Override
	public void setLocalPath(String localPath) {
		// The new path replaces the cached url used by layout and is stored under filepath; getUrl
		// still returns the src attribute.
		url = localPath;
		setAttribute("filepath", url);
	}

	@Override
	public void setWidthAttr(String widthAttr) {
		setAttribute("width", widthAttr);
		this.widthAttr = widthAttr;
	}

}
