package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.StyleKey;

public class FontFamilyProperty extends FontProperty {
	public FontFamilyProperty(String family) {
		super(StyleKey.FONT_FAMILY, family);
	}
}
