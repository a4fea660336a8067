/*
 * Pairs one Region2 with the rectangles it covers, and answers whether a point falls near any of
 * them and what vertical span they occupy. The static block registers the two names that
 * BookDigestRegion and NoteMarkRegion return from getName.
 */
package com.neusoft.html.view.region;

import android.graphics.RectF;

public class RegionGroup {

	public static RegionFilter primaryOrder = new DefaultRegionOrder();

	public static RegionFilter secondaryOrder = new AlternateRegionOrder();

	private Region2 region;

	private Rectangle[] rectangles;

	/** {minYPos, maxYPos} */
	private float[] yRange;

	static {
		SupportSoul.addSupportSoul("BookDigest");
		SupportSoul.addSupportSoul("FootNote");
	}

	public RegionGroup(Region2 region, Rectangle[] rectangles) {
		this.region = region;
		this.rectangles = rectangles;
	}

	public Region2 getRegion() {
		return region;
	}

	public boolean hasRegionWithin(int xPos, int yPos, int maxDistance) {
		if (rectangles == null)
			return false;
		// The distance to a rectangle is the larger of its horizontal and vertical gaps, and zero
		// inside it; the first rectangle within maxDistance returns true. For a rectangle spanning
		// x 10 to 20 and a point at x 25 within its height, the distance is 5, which is accepted
		// when maxDistance is 5.
		int minDist = Integer.MAX_VALUE;
		for (RectF rect : rectangles) {
			int xdist = 0;
			if (rect.left > xPos) {
				xdist = (int) (rect.left - xPos);
			} else if (rect.right < xPos) {
				xdist = (int) (xPos - rect.right);
			}
			int ydist = 0;
			if (rect.top > yPos) {
				ydist = (int) (rect.top - yPos);
			} else if (rect.bottom < yPos) {
				ydist = (int) (yPos - rect.bottom);
			}
			minDist = Math.min(minDist, Math.max(xdist, ydist));
			// We have at least one in range
			if (minDist < maxDistance + 1)
				return true;
		}
		// Out of range!
		return false;
	}

	public float[] getYRange() {
		if (yRange != null)
			return yRange;
		// The range is computed once and cached. With no rectangles the cached range stays {0, 0},
		// and callers receive the cached array itself.
		yRange = new float[2];
		if (rectangles != null && rectangles.length > 0) {
			yRange[0] = rectangles[0].top;
			yRange[1] = rectangles[0].bottom;
			for (RectF rect : rectangles) {
				if (yRange[0] > rect.top)
					yRange[0] = rect.top;
				if (yRange[1] < rect.bottom)
					yRange[1] = rect.bottom;
			}
		}
		return yRange;
	}

	public Rectangle[] getRectangles() {
		return rectangles;
	}
}
