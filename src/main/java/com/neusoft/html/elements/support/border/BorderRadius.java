package com.neusoft.html.elements.support.border;

/**
 * Corner radii of a box, in font sizes. factor is the radius used where one value serves all
 * corners (the top-left one).
 */
public class BorderRadius {
	public float topLeft;
	public float topRight;
	public float bottomLeft;
	public float bottomRight;
	public float factor;

	public BorderRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.bottomRight = bottomRight;
		this.factor = topLeft;
	}
}
