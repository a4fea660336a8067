/*
 * Draws one string at a stored position shifted by the draw offsets, using a Paint supplied by the
 * caller. setText can swap the string, and release clears the text and the paint.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextShape implements Decoration {

	private Paint paint;
	private float x;
	private float y;
	private float ascent;
	private String text;

	public TextShape(String text, float x, float y, float ascent, Paint paint) {
		this.paint = paint;
		this.x = x;
		this.y = y;
		this.text = text;
		this.ascent = ascent;
	}

	@Override
	public void release() {
		text = null;
		paint = null;
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas canvas) {
		// Null text, for example after release, draws nothing.
		if (text != null) {
			// The baseline is y + ascent + offsetY: y 20, ascent 12 and offsetY 100 give 132.
			canvas.drawText(text, this.x + offsetX, this.y + ascent + offsetY,
					paint);
		}
	}

	public void setText(String text) {
		this.text = text;
	}
}
