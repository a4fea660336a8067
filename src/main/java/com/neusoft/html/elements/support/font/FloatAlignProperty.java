package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.StyleKey;
import com.neusoft.html.elements.support.style.Align;

/** The float side of a box. */
public class FloatAlignProperty extends FontProperty {
	public FloatAlignProperty(Align align) {
		super(StyleKey.FONT_FLOAT, align);
	}
}
