package com.neusoft.html.view.region;

import android.graphics.RectF;

import com.neusoft.html.elements.support.style.Align;

/** The area a floated box occupies on a page, with its float side. */
public class FloatRegion extends RectF {

	public Align align;
	public float bottomMargin;

	public FloatRegion(Align align, float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
		this.align = align;
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
}
