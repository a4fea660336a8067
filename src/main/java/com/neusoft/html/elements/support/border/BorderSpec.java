/*
 * Holds one border's style, colour, width, line end points and box-shadow values for the drawing
 * code. A colour can be set as an ARGB int or as a name. getColor resolves a non-empty name
 * through Resource on every call, so the name wins over the int. The int colour is kept only when
 * Resource.isSupportColorAttribute() is true; otherwise opaque black is stored. BorderDecoration
 * reads the end points, width, colour and extra flag to draw a single line.
 */
package com.neusoft.html.elements.support.border;

import android.text.TextUtils;

import com.neusoft.html.Resource;

/** 边框的样式规格，不同于layout的样式规定，只含有所需要用到的属性
 * @category 布局属性相关类 */
public class BorderSpec {
	
	/**
	 * Line end points. BorderDecoration uses them as given, or adds its draw origin to them,
	 * depending on its absolute flag.
	 */
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	
	/** 边框样式 */
	private BorderStyle style = BorderStyle.NONE;
	/** 边框颜色 */
	private int color = 0xFF000000;
	/** 颜色的名称 */
	private String colorName = null;
	/** 边框宽度 */
	private float width = 1;
	/** shadow blur radius and offsets, for a box shadow */
	private float blur;
	private float offsetX;
	private float offsetY;
	/**
	 * Three states: null, true and false each make BorderDecoration pick a different line colour.
	 */
	private Boolean extra = false;
	
	public BorderSpec() {
	}
	
	public BorderSpec(BorderStyle style, int color, float width) {
		this.style = style;
		if (Resource.isSupportColorAttribute()) {
			this.color = color;
		} else {
			this.color = 0xFF000000;
		}
		this.width = width;
	}
	
	/** extra属性是用于html中区分title和内容外框线的样式处理 */
	public BorderSpec(Boolean extra) {
		this.extra = extra;
	}

	public void setCoordinates(float sx, float sy, float ex, float ey) {
		startX = sx; endX = ex;
		startY = sy; endY = ey;
	}
	
	public void setStyle(BorderStyle style) {
		this.style = style;
		// A missing or NONE style forces the width to 0, so such a border adds no thickness.
		if (this.style == BorderStyle.NONE || this.style == null) {
			this.width = 0;
		}
	}

	public void setBorder(BorderStyle style, int color, float width) {
		this.style = style;
		if (Resource.isSupportColorAttribute()) {
			this.color = color;
		} else {
			this.color = 0xFF000000;
		}
		this.width = width;
	}
	
	public void setBorder(BorderStyle style, String colorName, float width) {
		this.style = style;
		this.colorName = colorName;
		this.width = width;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}

	public int getColor() {
		// A name set through setColor or the String setBorder takes precedence over any int colour
		// until it is set back to null or empty.
		if (TextUtils.isEmpty(colorName)) {
			return color;
		}
		return Resource.getColor(colorName);
	}
	
	/** Sets the colour by name (a resource colour or a CSS colour). */
	public void setColor(String colorName) {
		this.colorName = colorName;
	}

	public float getBlur() {
		return blur;
	}

	public void setBlur(float blur) {
		this.blur = blur;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public BorderStyle getStyle() {
		return style;
	}

	public float getWidth() {
		return width;
	}

	public Boolean getExtra() {
		return extra;
	}

}
