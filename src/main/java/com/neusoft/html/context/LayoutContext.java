package com.neusoft.html.context;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.elements.support.font.ColorProperty;
import com.neusoft.html.elements.support.font.FontProperty;
import com.neusoft.html.elements.support.font.FontSizeProperty;

import java.util.HashMap;

/**
 * The inherited style of a node: its own properties, falling back to the parent context's. The
 * root context (no parent) answers the StyleKey defaults. Each context may cache a text paint.
 */
public class LayoutContext {

	/** the shared paint of the root context */
	public AntiAliasedPaint paint;
	/** the text paint built from this context, cached by FontFactory */
	public AntiAliasedPaint textPaint;

	private final LayoutContext parent;
	private final HashMap<StyleKey, FontProperty> properties = new HashMap<StyleKey, FontProperty>();

	public LayoutContext(LayoutContext parent) {
		this.parent = parent;
		if (parent != null) {
			this.paint = parent.paint;
		}
	}

	public LayoutContext getParent() {
		return parent;
	}

	public LayoutContext getRootStyle() {
		LayoutContext c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c;
	}

	public void setProperty(StyleKey key, FontProperty property) {
		if (property == null) {
			properties.remove(key);
		} else {
			properties.put(key, property);
		}
	}

	public void addProperty(FontProperty property) {
		setProperty(property.key, property);
	}

	public FontProperty getProperty(StyleKey key) {
		for (LayoutContext c = this; c != null; c = c.parent) {
			FontProperty p = c.properties.get(key);
			if (p != null) {
				return p;
			}
		}
		return own(getRootStyle(), key);
	}

	/** The context's own property for key, created from the key's default when absent. */
	private static FontProperty own(LayoutContext c, StyleKey key) {
		FontProperty p = c.properties.get(key);
		if (p == null) {
			if (key == StyleKey.FONT_COLOR || key == StyleKey.EXTRA_TITLE_COLOR) {
				p = new ColorProperty(0xFF000000, false);
				p.key = key;
			} else if (key.defaultValue instanceof Float) {
				p = new FontSizeProperty(key, (Float) key.defaultValue);
			} else {
				p = new FontProperty(key, key.defaultValue);
			}
			c.properties.put(key, p);
		}
		return p;
	}

	/** the font size in pixels: base size times relative size */
	public FontSizeProperty getFontSize() {
		return new FontSizeProperty(StyleKey.BASE_FONT_SIZE,
				getBaseFontSize().floatValue * getFontSizeScale().floatValue);
	}

	public FontProperty getBaseFontSize() {
		return getProperty(StyleKey.BASE_FONT_SIZE);
	}

	public FontProperty getFontSizeScale() {
		return getProperty(StyleKey.FONT_RELATIVE_SIZE);
	}

	public FontProperty getFontScale() {
		return getProperty(StyleKey.FONT_SCALE);
	}

	public FontProperty getLineHeight() {
		return getProperty(StyleKey.LINE_RELATIVE_HEIGHT);
	}

	public FontProperty getLineSpacing() {
		return getProperty(StyleKey.BASE_LINE_RELATIVE_HEIGHT);
	}

	public FontProperty getMetrics() {
		return getProperty(StyleKey.BASE_FONT_HEIGHT);
	}

	public FontProperty getIndent() {
		return getProperty(StyleKey.TEXT_INDENT);
	}

	public FontProperty getFontColor() {
		return getProperty(StyleKey.FONT_COLOR);
	}

	/** the root's colour, which a title falls back to */
	public FontProperty getDefaultColor() {
		return getRootStyle().getFontColor();
	}

	public FontProperty getFontAlpha() {
		return getProperty(StyleKey.FONT_ALPHA);
	}

	public FontProperty getFontBold() {
		return getProperty(StyleKey.FONT_WEIGHT);
	}

	public FontProperty getFontItalic() {
		return getProperty(StyleKey.FONT_STYLE);
	}

	public FontProperty getFontFamily() {
		return getProperty(StyleKey.FONT_FAMILY);
	}

	public FontProperty getFloatAlign() {
		return getProperty(StyleKey.FONT_FLOAT);
	}

	public FontProperty fontSize() {
		return own(this, StyleKey.BASE_FONT_SIZE);
	}

	public FontProperty lineHeight() {
		return own(this, StyleKey.BASE_FONT_HEIGHT);
	}

	public FontProperty fontScale() {
		return own(this, StyleKey.FONT_SCALE);
	}

	public FontProperty fontPadding() {
		return own(this, StyleKey.FONT_PADDING);
	}

	public FontProperty textColor() {
		return own(this, StyleKey.FONT_COLOR);
	}

	public FontProperty fontFamily() {
		return own(this, StyleKey.FONT_FAMILY);
	}

	public FontProperty extraTitleColor() {
		return own(this, StyleKey.EXTRA_TITLE_COLOR);
	}
}
