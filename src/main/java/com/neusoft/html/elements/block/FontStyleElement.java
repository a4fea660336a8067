/*
 * Lays out and decorates an inline run of styled text. setPaint builds a font context once from
 * the element's style values and caches it in parent. The incoming context is copied lazily, so a
 * run with none of these values set returns its ancestor's context itself. applyStage turns
 * background color and text decoration into annotations over the run's character range.
 */
package com.neusoft.html.elements.block;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.font.FontFamilyProperty;
import com.neusoft.html.elements.support.font.FontProperty;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.elements.support.style.TextDecoration;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.view.annotion.DecorationAnnotation;
import com.neusoft.html.view.annotion.RectangleHighlight;

public class FontStyleElement extends StyledElement {
	public FontStyleElement(ElementTag etag, String tagname, NodeContext context) {
		super(etag, tagname, context);
		this.applyColorStyle();
	}

	/**
	 * Reads the float style value, which setPaint parses into FONT_FLOAT.
	 */
	private String getBackgroundPosition() {
		return styles.get("float");
	}

	public String getBackgroundImage() {
		return styles.get("tts");
	}

	@Override
	public LayoutContext setPaint(LayoutContext style) {
		// Work happens only on the first call; later calls return the cached context whatever the
		// incoming one is.
		if (parent == null) {
			String sz = this.getFontSize();
			String clr = this.getColor();
			String ss = this.getFontStyle();
			String sbd = this.getFontWeight();
			String font = this.getFontFamily();
			String sf = getBackgroundPosition();
			LayoutContext newStyle = style;
			if (clr != null) {
				FontProperty ca = newStyle.getFontColor();
				FontProperty fa = CssParser
						.parseFontColor(clr, ca);
				// A copy is made only when the parsed property is a different object from the
				// inherited one; the same object leaves the shared context untouched.
				if (ca != fa) {
					newStyle = new LayoutContext(style);
					newStyle.setProperty(StyleKey.FONT_COLOR, fa);
				}
			}
			if (sz != null) {
				try {
					FontSizeProperty a = null;
					Length v = CssParser.parseDimension(sz);
					// Negative sizes are ignored. Only em and percent produce a size: 1.5em stores
					// 1.5, while 150% at an inherited size of 16 stores 150*16/100 = 24. Any other
					// unit still forces a copy but sets nothing.
					if (v != null && v.getValue() >= 0) {
						String xx = v.getUnit();
						if ("em".equals(xx)) {
							a = new FontSizeProperty(
									StyleKey.FONT_RELATIVE_SIZE, v.getValue());
						} else if ("%".equals(xx)) {
							float sz1 = v.getValue()
									* newStyle.getFontSize().floatValue / 100;
							a = new FontSizeProperty(
									StyleKey.FONT_RELATIVE_SIZE, sz1);
						}

						if (newStyle == style) {
							newStyle = new LayoutContext(style);
						}
						if (a != null) {
							newStyle.setProperty(StyleKey.FONT_RELATIVE_SIZE, a);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (ss != null) {
				FontProperty a = CssParser.parseFontStyle(ss);
				if (a != null) {
					if (newStyle == style) {
						newStyle = new LayoutContext(style);
					}
					newStyle.setProperty(StyleKey.FONT_STYLE, a);
				}
			}

			if (sbd != null) {
				FontProperty a = CssParser.parseFontWeight(sbd);
				if (a != null) {
					if (newStyle == style) {
						newStyle = new LayoutContext(style);
					}
					newStyle.setProperty(StyleKey.FONT_WEIGHT, a);
				}
			}

			if (font != null) {
				if (newStyle == style) {
					newStyle = new LayoutContext(style);
				}
				// The family string is stored as given, without parsing.
				newStyle.setProperty(StyleKey.FONT_FAMILY, new FontFamilyProperty(font));
			}

			if (sf != null) {
				FontProperty a = CssParser.parseFloatAlign(sf);
				if (a != null) {
					if (newStyle == style) {
						newStyle = new LayoutContext(style);
					}
					newStyle.setProperty(StyleKey.FONT_FLOAT, a);
				}
			}
			this.parent = newStyle;
		}
		return this.parent;
	}

	@Override
	public void applyStage(HtmlPage page, LayoutBox layoutBox, LayoutStage stage, LayoutContext ctx) {
		// A background color adds a highlight over the characters offset to offset +
		// contentLength, drawn after the text, with 0xffffffff passed as the parse fallback.
		String ss = this.backgroundColor;
		if (ss != null) {
			layoutBox.info.addAfterAnnotation(new RectangleHighlight(offset,
					offset + contentLength, CssParser.parseColor(ss,
							0xffffffff)));
		}
		String cs = this.getTextDecoration();
		if (cs != null && cs.length() > 0) {
			TextDecoration a = CssParser.parseTextDecoration(cs);
			if (a != null) {
				AntiAliasedPaint pa = FontFactory
						.createTextPaint(page, ctx);
				// Decoration lines take the run's resolved font color, whose value must be an
				// Integer for this cast.
				int bbb = ((Integer) ctx.getFontColor().getValue()).intValue();
				DecorationAnnotation decoration = new DecorationAnnotation(
						offset, offset + contentLength, bbb, a, pa);
				layoutBox.info.addAnnotation(decoration);
			}
		}
		// Sets the box to STAGE1 once any annotations are attached.
		layoutBox.stage = LayoutStage.STAGE1;

	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty regardless of content length.
		return false;
	}
}
