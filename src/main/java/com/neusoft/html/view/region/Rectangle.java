package com.neusoft.html.view.region;

import android.graphics.RectF;

import com.neusoft.html.layout.LayoutBox;

/**
 * A RectF that also carries, in mTag, the LayoutBox it was built for.
 */
public class Rectangle extends RectF{

	public LayoutBox mTag;

	public Rectangle() {
		super();
	}

	public Rectangle(float left, float top,float right,  float bottom) {
		super.left = left;
		super.right = right;
		super.top = top;
		super.bottom = bottom;
	}

	public Rectangle(LayoutBox tag){
		super();
		this.mTag = tag;
	}

	/**
	 * Copies only the four edges, so mTag of the new rectangle stays null.
	 */
	public Rectangle(Rectangle rect){
		super.left = rect.left;
		super.right = rect.right;
		super.top = rect.top;
		super.bottom = rect.bottom;
	}

	/**
	 * Returns the rectangle nearer to the point, comparing vertical gaps first and horizontal gaps
	 * only on a tie. A full tie returns left. On each axis the gap is 0 inside the span, otherwise
	 * the distance to the nearer edge. Example: point (5, 50), left spans y 0..10 and right spans
	 * y 40..60, so lydist is 40 and rydist is 0, and right wins.
	 */
	public static Rectangle closestYPriority(Rectangle left,
			Rectangle right, float xPos, float yPos) {
		float lxdist = 0;
		if (left.left > xPos) {
			lxdist = left.left - xPos;
		} else if (left.right < xPos) {
			lxdist = xPos - left.right;
		}
		float lydist = 0;
		if (left.top > yPos) {
			lydist = left.top - yPos;
		} else if (left.bottom < yPos) {
			lydist = yPos - left.bottom;
		}
		float rxdist = 0;
		if (right.left > xPos) {
			rxdist = right.left - xPos;
		} else if (right.right < xPos) {
			rxdist = xPos - right.right;
		}
		float rydist = 0;
		if (right.top > yPos) {
			rydist = right.top - yPos;
		} else if (right.bottom < yPos) {
			rydist = yPos - right.bottom;
		}
		if (lydist != rydist) {
			if (lydist <= rydist) return left;
		} else {
			if (lxdist <= rxdist) return left;
		}
		return right;
	}

	public Rectangle closestXPriority(Rectangle cand1,
			Rectangle cand2, float xPos, float yPos) {
		return null;
	}

	/**
	 * Test whether the specified point lies within the rectangle.
	 * 
	 * @param x
	 *            Horizontal position to test.
	 * @param y
	 *            Vertical position to test.
	 * @return Returns true if the point lies within the rectangle, otherwise
	 *         false.
	 */
	@Override
	public boolean contains(float x, float y) {
		// Empty or inverted rectangles contain nothing. Right and bottom edges are exclusive here,
		// while the distance methods give 0 for a point on any edge.
		return left < right && top < bottom && x >= left && x < right && y >= top
				&& y < bottom;
	}

	/**
	 * Calculate the distance from this rectangle to the specified position,
	 * taken as the larger of the x-axis and y-axis distances.
	 * 
	 * @param xPos
	 *            Horizontal position to test.
	 * @param yPos
	 *            Vertical position to test.
	 * @return Returns <code>0</code> if the specified point lies within
	 *         the rectangle, otherwise returns the distance to the rectangle
	 *         edge.
	 */
	public int distanceTo(float xPos, float yPos) {
		int xdist = 0;
		if (left > xPos) {
			xdist = (int) (left - xPos);
		} else if (right < xPos) {
			xdist = (int) (xPos - right);
		}
		int ydist = 0;
		if (top > yPos) {
			ydist = (int) (top - yPos);
		} else if (bottom < yPos) {
			ydist = (int) (yPos - bottom);
		}
		// Example: left 10, top 0, bottom 20, point (4, 30) gives xdist 6 and ydist 10, so the
		// result is 10. Casting a huge float to int already saturates at Integer.MAX_VALUE.
		return Math.min(Integer.MAX_VALUE, Math.max(xdist, ydist));
	}

/**
 * True when this rectangle is at least as close as other, with the same vertical-first order as
 * closestYPriority. Gaps are truncated to int, so gaps that differ by less than 1 can tie.
 */
public boolean closerThanRectYPriority(Rectangle other, float xPos,
		float yPos) {
	int xdist = 0;
	if (left > xPos) {
		xdist = (int) (left - xPos);
	} else if (right < xPos) {
		xdist = (int) (xPos - right);
	}
	int ydist = 0;
	if (top > yPos) {
		ydist = (int) (top - yPos);
	} else if (bottom < yPos) {
		ydist = (int) (yPos - bottom);
	}
	int xdist2 = 0;
	if (other.left > xPos) {
		xdist2 = (int) (other.left - xPos);
	} else if (other.right < xPos) {
		xdist2 = (int) (xPos - other.right);
	}
	int ydist2 = 0;
	if (other.top > yPos) {
		ydist2 = (int) (other.top - yPos);
	} else if (other.bottom < yPos) {
		ydist2 = (int) (yPos - other.bottom);
	}
	if (ydist != ydist2)
		return ydist2 >= ydist;
	else
		return xdist2 >= xdist;
}

	/**
	 * Calculate the y-axis distance from this rectangle to the specified y
	 * position.
	 * 
	 * @param yPos
	 *            Vertical position to test.
	 * @return Returns <code>0</code> if the specified y position lies within the
	 *         rectangle, otherwise returns the distance to the rectangle edge.
	 */
	public int distanceToY(float yPos) {
		int ydist = 0;
		if (top > yPos) {
			ydist = (int) (top - yPos);
		} else if (bottom < yPos) {
			ydist = (int) (yPos - bottom);
		}
		return Math.min(Integer.MAX_VALUE, ydist);
	}

	/**
	 * Calculate the x-axis distance from this rectangle to the specified x
	 * position.
	 * 
	 * @param xPos
	 *            Horizontal position to test.
	 * @return Returns <code>0</code> if the specified x position lies within the
	 *         rectangle, otherwise returns the distance to the rectangle edge.
	 */
	public int distanceToX(float xPos) {
		int xdist = 0;
		if (left > xPos) {
			xdist = (int) (left - xPos);
		} else if (right < xPos) {
			xdist = (int) (xPos - right);
		}
		return Math.min(Integer.MAX_VALUE, xdist);
	}

	/**
	 * Move the rectangle by adding the specified offset position.
	 * 
	 * @param xOff
	 *            x-axis amount to add to the left and right bounds.
	 * @param yOff
	 *            y-axis amount to add to the top and bottom bounds.
	 */
	public void moveRelative(float xOff, float yOff) {
		left += xOff;
		right += xOff;
		top += yOff;
		bottom += yOff;
	}

	/**
	 * Move the rectangle to the specified absolute top-left position.
	 * 
	 * @param x
	 *            New left position.
	 * @param y
	 *            New top position.
	 */
	public void moveTo(float x, float y) {
		// The offsets are taken from the current left and top, so width and height are kept.
		moveRelative(x - left, y - top);
	}

	@Override
	public void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
