/*
 * Font property whose value is a float kept in floatValue; getValue returns it boxed as a Float.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.StyleKey;

public class FontSizeProperty extends FontProperty {
	public FontSizeProperty(StyleKey key, float value) {
		this.key = key;
		this.floatValue = value;
	}

	@Override
	public Object getValue() {
		return floatValue;
	}

	@Override
	public void setValue(Object value) {
		// Only a Float is accepted: an Integer throws ClassCastException and null throws
		// NullPointerException on unboxing.
		floatValue = (Float) value;
	}

	@Override
	public float getFloatValue() {
		return floatValue;
	}
}
