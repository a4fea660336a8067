package com.neusoft.graphics;

import android.graphics.Paint;

import com.neusoft.html.elements.support.font.ColorProperty;

/**
 * The text paint of the layout engine. It remembers the colour property it was given, so that a
 * colour that depends on night mode or on a parent colour is read again when re-applied, and the
 * settings it can be reset to.
 */
public class AntiAliasedPaint extends Paint {

	public ColorProperty colorProperty;
	/** the colour last set */
	public int color;
	/** the settings apply(defaults) restores; null keeps the current ones */
	public AntiAliasedPaint defaults;

	public AntiAliasedPaint(int flags) {
		super(flags);
	}

	public void setColorProperty(ColorProperty property) {
		this.colorProperty = property;
		if (property != null) {
			setColor((Integer) property.getValue());
		}
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		super.setColor(color);
	}

	public void apply(AntiAliasedPaint source) {
		if (source != null) {
			set(source);
			this.color = source.color;
			this.colorProperty = source.colorProperty;
		}
	}
}
