/*
 * Draws a straight line between two stored points using the Paint given to the constructor. draw
 * does not add its offsets, so the coordinates are taken as canvas positions.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineShape implements Decoration {

	public float startX;
	public float startY;
	public float stopX;
	public float stopY;
	public int color;
	public Paint paint;

	public LineShape(float startX, float startY, float stopX, float stopY,
			int color, Paint paint) {
		this.startX = startX;
		this.startY = startY;
		this.stopX = stopX;
		this.stopY = stopY;
		this.color = color;
		this.paint = paint;
	}

	/**
	 * Nothing is released, and the paint reference from the caller is left as is.
	 */
	@Override
	public void release() {
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas canvas) {
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

}
