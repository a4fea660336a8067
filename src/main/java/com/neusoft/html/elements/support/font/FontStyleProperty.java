package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.StyleKey;

/** Italic or not. */
public class FontStyleProperty extends FontProperty {
	public FontStyleProperty(boolean italic) {
		super(StyleKey.FONT_STYLE, Boolean.valueOf(italic));
	}
}
