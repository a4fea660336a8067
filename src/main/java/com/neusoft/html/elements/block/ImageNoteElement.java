/*
 * Lays out a block that is either an image note or a regular styled paragraph. An element of class
 * img-note with no children or a single text child gets fixed note typography from Resource
 * settings. Otherwise setPaint reads text-indent, text-align and line-height into scale,
 * inlineStyle and the context. attachBox copies those fields onto the block layout node, then
 * sizes margins, border boxes and a clamped corner radius on the layout box, so it relies on
 * setPaint having filled them.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.elements.support.font.ColorProperty;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.List;

public class ImageNoteElement extends StyledElement {
	public ImageNoteElement(ElementTag etag, String tagname, NodeContext context) {
		super(etag, tagname, context);
		this.applyBoxStyle();
	}

	/**
	 * True for any img-note class whatever the children; measureLength uses this, while setPaint
	 * uses the stricter check below.
	 */
	private boolean getBackgroundPosition() {
		String cls = getClassName();
		return "img-note".equals(cls);
	}

	public final boolean getBackgroundImage() {
		String cls = this.getClassName();
		if (!"img-note".equals(cls))
			return false;
		List children = this.getChildren();
		// Two or more children reject the note before the null check below is reached.
		if (children != null && children.size() > 1)
			return false;
		// No children, or an empty list, counts as a note; exactly one child must be a TextNode.
		if (children == null || children.size() != 1)
			return true;
		LayoutItem child = (LayoutItem) children.get(0);
		return child instanceof TextNode;
	}

	@Override
	public int measureLength(int position, int xx, boolean imge) {
		// Image notes force the hidden flag on, whatever the caller passes.
		imge = imge || getBackgroundPosition();
		return super.measureLength(position, xx, imge);
	}

	@Override
	public LayoutContext setPaint(LayoutContext parent) {
		if (this.parent == null) {
			LayoutContext out = parent;
			boolean imgNote = this.getBackgroundImage();
			// Note content gets its own copied context with base sizes, color, relative size,
			// paragraph margin and line height all taken from Resource, ignoring the element's own
			// style values.
			if (imgNote) {
				out = new LayoutContext(parent);
				this.noteType = ElementKind.IMAGE_NOTE_CONTENT;
				// Zero is non-negative, so attachBox will set the layout font scale to 0 for
				// notes.
				this.scale = 0.0f;
				out.setProperty(StyleKey.BASE_FONT_SIZE, new FontSizeProperty(
						StyleKey.BASE_FONT_SIZE, Resource.getSize("default_text_size")));
				out.setProperty(StyleKey.BASE_FONT_HEIGHT, new FontSizeProperty(
						StyleKey.BASE_FONT_HEIGHT, Resource.getSize("default_font_height")));
				out.setProperty(StyleKey.FONT_COLOR, new ColorProperty(
						Resource.getColor("color_image_note_content"), false));
				out.setProperty(
						StyleKey.FONT_RELATIVE_SIZE,
						new FontSizeProperty(StyleKey.FONT_RELATIVE_SIZE,
								Resource.getSize("image_note_relative_size")));
				out.setProperty(StyleKey.BASE_PARAGRAPH_MARGIN, new FontSizeProperty(
						StyleKey.BASE_PARAGRAPH_MARGIN,
						Resource.getSize("image_note_relative_marginTop")));
				out.setProperty(
						StyleKey.BASE_LINE_RELATIVE_HEIGHT,
						new FontSizeProperty(
								StyleKey.BASE_LINE_RELATIVE_HEIGHT,
								Resource.getSize("image_note_relative_line_height")));

			} else {
				String tmp = this.getTextIndent();
				String tmp1 = this.getTextAlign();
				String tmp2 = this.getLineHeight();
				String locked = this.getLockedValue();
				// A locked value of on or on; replaces the inherited base metrics with the default
				// text size, font height, line height and paragraph margin.
				if ("on;".equals(locked) || "on".equals(locked)) {
					out = new LayoutContext(parent);
					out.setProperty(StyleKey.BASE_FONT_SIZE, new FontSizeProperty(
							StyleKey.BASE_FONT_SIZE, Resource.getSize("default_text_size")));
					out.setProperty(StyleKey.BASE_FONT_HEIGHT, new FontSizeProperty(
							StyleKey.BASE_FONT_HEIGHT, Resource.getSize("default_font_height")));
					out.setProperty(
							StyleKey.BASE_LINE_RELATIVE_HEIGHT,
							new FontSizeProperty(
									StyleKey.BASE_LINE_RELATIVE_HEIGHT,
									Resource.getSize("default_line_relative_height")));
					out.setProperty(StyleKey.BASE_PARAGRAPH_MARGIN,
							new FontSizeProperty(
									StyleKey.BASE_PARAGRAPH_MARGIN,
									Resource.getSize("default_paragraph_margin")));
				}

				if (tmp != null) {
					try {
						Length len = CssParser.parseDimension(tmp);
						// Only a non-negative em indent is kept, e.g. 2em sets scale 2; other
						// units leave scale unchanged.
						if (len != null && "em".equals(len.getUnit())
								&& len.getValue() >= 0) {
							this.scale = len.getValue();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (tmp1 != null) {
					Align a = CssParser.parseTextAlign(tmp1);
					if (a != null) {
						// Stored for attachBox, which copies it to the layout's floatType.
						this.inlineStyle = a;
					}
				}

				if (tmp2 != null) {
					try {
						Length len = CssParser.parseDimension(tmp2);
						// An em line height such as 1.5em sets LINE_RELATIVE_HEIGHT 1.5, copying
						// the context first unless the locked branch already did.
						if (len != null && len.getValue() >= 0
								&& "em".equals(len.getUnit())) {
							if (out == parent) {
								out = new LayoutContext(parent);
							}
							out.setProperty(
									StyleKey.LINE_RELATIVE_HEIGHT,
									new FontSizeProperty(
											StyleKey.LINE_RELATIVE_HEIGHT,
											len.getValue()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Cached, so later calls return this context whatever they pass.
			this.parent = out;
		}
		return this.parent;
	}

	@Override
	public boolean attachBox(HtmlPage page, LayoutBox p, LayoutContext style) {
		// Styling is applied only if the base class attached the box; otherwise false passes
		// straight through.
		boolean out = super.attachBox(page, p, style);
		if (out) {
			BlockLayoutNode layout = p.info;
			LayoutBox lBox = layout.getBox();

			Align a = this.inlineStyle;
			if (a != null) {
				layout.floatType = a;
			}
			float scale = this.scale;
			// A negative scale leaves the layout's font scale as it was.
			if (scale >= 0) {
				layout.fontScale = scale;
			}

			// Em-based margins and radius are converted with this context's resolved font size.
			float fontSize = style.getFontSize().floatValue;

			Spacing emMargin = this.margin;
			if (emMargin != null) {
				float l = emMargin.left * fontSize;
				float r = emMargin.right * fontSize;
				// Margins are in em: left 1.5 at font size 16 gives 24 pixels. Without a
				// reference, top comes from the style metrics instead of emMargin.top.
				float t = (emMargin.reference == null ? style.getMetrics().floatValue : emMargin.top) * fontSize;
				float b = emMargin.bottom * fontSize;
				layout.setMargin(new Spacing(l, t, r, b));
				lBox.setMargin(l, t, r, b);
			}

			layout.setLabel(backgroundColor);
			layout.setBackgroundImage(background);

			// process box style
			float t = .0f;
			float l = .0f;
			float b = .0f;
			float r = .0f;
			// Outline and border widths are summed per side, so a 1-pixel outline with a 2-pixel
			// border gives a box border of 3 on that side.
			BackgroundFill bb = this.createBlockBox(page, p, style);
			if (bb != null) {
				l += bb.getLeft().getSize() + 0;
				r += bb.getRight().getSize() + 0;
				t += bb.getTop().getSize() + 0;
				b += bb.getBottom().getSize() + 0;
				layout.setOutline(bb);
			}
			BackgroundFill bf = this.createFloatBox(page, p, style);
			if (bf != null) {
				l += bf.getLeft().getSize();
				r += bf.getRight().getSize();
				t += bf.getTop().getSize();
				b += bf.getBottom().getSize();
				layout.setBorder(bf);
			}

			// The layout box border is set only when at least one of the two boxes exists.
			if (bb != null || bf != null) {
				lBox.setBorder(l, t, r, b);
			}

			// border radius, limited to half of the remaining height
			float paddingTop = 0;
			if (null != this.borderRadius) {
				// The factor is in em: 0.5 at font size 16 gives 8.
				paddingTop = this.borderRadius.factor * fontSize;
			}
			// With extraHeight 100 and margins 10 and 10, a radius of 60 is clamped to (100 - 20)
			// / 2 = 40.
			float maxPaddingTop = (lBox.extraHeight - lBox.marginLeft - lBox.marginRight) / 2;
			if (paddingTop > maxPaddingTop)
				paddingTop = maxPaddingTop;
			if (bf != null) {
				bf.setRadius(paddingTop);
			}
			// All four paddings take the value even when it is zero, but the corner radius is set
			// only when positive.
			if (paddingTop > 0) {
				layout.setCornerRadius(paddingTop);
			}
			lBox.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);

			return true;
		} else {
			return false;
		}
	}
}
