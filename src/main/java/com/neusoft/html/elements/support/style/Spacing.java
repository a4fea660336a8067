package com.neusoft.html.elements.support.style;

/**
 * The four sides of a margin, padding or border, each with the unit it was written in ("" for
 * plain numbers, "em", "px"; null when the side was not given).
 */
public class Spacing {
	public float left;
	public float top;
	public float right;
	public float bottom;
	public String leftUnit;
	public String topUnit;
	public String rightUnit;
	public String bottomUnit;
	/** made by the layout rather than read from the style */
	public boolean generated;
	/** the top margin is kept where margins collapse */
	public boolean keepTop;
	/** what the sides are measured against; null means the font metrics */
	public Object reference;

	public Spacing(boolean generated) {
		this.generated = generated;
	}

	public Spacing(float left, float top, float right, float bottom) {
		set(left, top, right, bottom);
	}

	public Spacing(float left, float top, float right, float bottom, String leftUnit,
			String topUnit, String rightUnit, String bottomUnit) {
		this(left, top, right, bottom);
		this.leftUnit = leftUnit;
		this.topUnit = topUnit;
		this.rightUnit = rightUnit;
		this.bottomUnit = bottomUnit;
		this.reference = leftUnit != null || topUnit != null || rightUnit != null
				|| bottomUnit != null ? "" : null;
	}

	public void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}
}
