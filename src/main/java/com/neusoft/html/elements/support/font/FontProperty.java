package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.StyleKey;

/**
 * One style value held by a LayoutContext. Sizes and factors are kept in floatValue, other values
 * (colour, alpha, family, flags) in value.
 */
public class FontProperty {
	public StyleKey key;
	public Object value;
	public float floatValue;

	public FontProperty() {
	}

	public FontProperty(StyleKey key, Object value) {
		this.key = key;
		setValue(value);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		if (value instanceof Number) {
			floatValue = ((Number) value).floatValue();
		}
	}

	public float getFloatValue() {
		return floatValue;
	}
}
