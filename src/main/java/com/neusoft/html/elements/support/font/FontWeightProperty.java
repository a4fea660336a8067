package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.StyleKey;

/** Bold or not. */
public class FontWeightProperty extends FontProperty {
	public FontWeightProperty(boolean bold) {
		super(StyleKey.FONT_WEIGHT, Boolean.valueOf(bold));
	}
}
