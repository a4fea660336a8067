/*
 * Holds a font color and a night variant. getValue returns the night variant while
 * HtmlConfig.isEnabled() is true, unless ignoreNightMode is set. The second constructor derives a
 * color from a parent property through CssParser.adjustBrightness. getValue re-derives that color
 * whenever the parent's reported value changes, so derived colors track their parents.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.context.StyleKey;
import com.neusoft.html.elements.support.style.CssParser;

public class ColorProperty extends FontProperty {
	private boolean ignoreNightMode;
	/**
	 * Adjustment amount passed to CssParser.adjustBrightness for derived colors; it is 0 for a
	 * direct color.
	 */
	private int alpha = 0;
	private int nightColor;
	private int parentColor;
	private ColorProperty parentProperty;

	public ColorProperty(int value, boolean ingorNightStyle) {
		this.key = StyleKey.FONT_COLOR;
		this.value = value;
		this.ignoreNightMode = ingorNightStyle;
		nightColor = CssParser.invertColor(value);
	}

	public ColorProperty(ColorProperty parentProperty, int alpha) {
		this.key = StyleKey.FONT_COLOR;
		this.alpha = alpha;
		this.parentProperty = parentProperty;
		parentColor = (Integer) parentProperty.getValue();
		this.value = CssParser.adjustBrightness(parentColor, this.alpha);
		this.ignoreNightMode = parentProperty.ignoreNightMode;
		// A derived color already comes from the parent's mode-dependent value, so its night
		// variant is the same color rather than an inversion.
		nightColor = (Integer) value;
	}

	@Override
	public Object getValue() {
		// Recompute the derived color when the parent color has changed
		if (parentProperty != null
				&& parentColor != ((Integer) parentProperty.getValue())) {
			parentColor = (Integer) parentProperty.getValue();
			this.value = CssParser.adjustBrightness(parentColor, this.alpha);
			this.ignoreNightMode = parentProperty.ignoreNightMode;
			this.nightColor = (Integer) value;
		}
		if (HtmlConfig.isEnabled()&&!ignoreNightMode) {
			return nightColor;
		}
		return value;
	}
}
