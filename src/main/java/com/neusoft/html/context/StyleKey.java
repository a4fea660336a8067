package com.neusoft.html.context;

/**
 * The style properties a LayoutContext carries, each with the value it has when no context in the
 * chain sets it.
 */
public enum StyleKey {
	/** base font size in pixels */
	BASE_FONT_SIZE(24f),
	/** height of one text line in pixels */
	BASE_FONT_HEIGHT(24f),
	BASE_LINE_RELATIVE_HEIGHT(1.25f),
	BASE_PARAGRAPH_MARGIN(0.25f),
	/** font size relative to the base size */
	FONT_RELATIVE_SIZE(1f),
	/** the reader's zoom of the font size */
	FONT_SCALE(1f),
	FONT_PADDING(0f),
	LINE_RELATIVE_HEIGHT(1.25f),
	/** first-line indent in font sizes */
	TEXT_INDENT(2f),
	FONT_ALPHA(Integer.valueOf(255)),
	FONT_COLOR(null),
	EXTRA_TITLE_COLOR(null),
	FONT_FAMILY("normal"),
	/** italic */
	FONT_STYLE(Boolean.FALSE),
	/** bold */
	FONT_WEIGHT(Boolean.FALSE),
	FONT_FLOAT(null);

	final Object defaultValue;

	StyleKey(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
