package com.neusoft.html.elements.support.border;

/**
 * The border of a box: a style, colour and width for each side, the rectangle it is drawn on,
 * the corner radius and the inset from that rectangle.
 */
public class BackgroundFill {

	/** One side of the border. getSize is its width. */
	public static class Edge {
		public BorderStyle style = BorderStyle.NONE;
		public int color = 0xFF000000;
		public float width;

		public void set(BorderStyle style, int color, float width) {
			this.style = style;
			this.color = color;
			this.width = width;
		}

		public float getSize() {
			return style == BorderStyle.NONE ? 0 : width;
		}
	}

	private final Edge left = new Edge();
	private final Edge top = new Edge();
	private final Edge right = new Edge();
	private final Edge bottom = new Edge();
	public float startX, startY, endX, endY;
	private float radius;
	private float offset;

	public BackgroundFill() {
	}

	public BackgroundFill(BorderStyle style, int color, float width) {
		left.set(style, color, width);
		top.set(style, color, width);
		right.set(style, color, width);
		bottom.set(style, color, width);
	}

	public Edge getLeft() {
		return left;
	}

	public Edge getTop() {
		return top;
	}

	public Edge getRight() {
		return right;
	}

	public Edge getBottom() {
		return bottom;
	}

	/** the widest side */
	public float getWidth() {
		return Math.max(Math.max(left.getSize(), right.getSize()),
				Math.max(top.getSize(), bottom.getSize()));
	}

	public void setCoordinates(float sx, float sy, float ex, float ey) {
		startX = sx;
		startY = sy;
		endX = ex;
		endY = ey;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getOffset() {
		return offset;
	}
}
