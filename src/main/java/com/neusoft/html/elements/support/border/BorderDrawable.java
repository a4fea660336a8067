package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.neusoft.html.elements.support.drawable.Decoration;

/**
 * Draws a BackgroundFill: each side as a line in its own style, colour and width, or a rounded
 * rectangle when a corner radius is set. The coordinates are absolute, so the origin is unused.
 */
public class BorderDrawable implements Decoration {

	private BackgroundFill fill;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BorderDrawable(BackgroundFill fill) {
		this.fill = fill;
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(float x, float y, Canvas c) {
		BackgroundFill f = this.fill;
		if (f == null) {
			return;
		}
		float o = f.getOffset();
		float l = f.startX + o, t = f.startY + o, r = f.endX - o, b = f.endY - o;
		if (f.getRadius() > 0 && f.getTop().getSize() > 0) {
			apply(f.getTop());
			c.drawRoundRect(new RectF(l, t, r, b), f.getRadius(), f.getRadius(), paint);
			return;
		}
		if (apply(f.getTop())) c.drawLine(l, t, r, t, paint);
		if (apply(f.getRight())) c.drawLine(r, t, r, b, paint);
		if (apply(f.getBottom())) c.drawLine(l, b, r, b, paint);
		if (apply(f.getLeft())) c.drawLine(l, t, l, b, paint);
	}

	private boolean apply(BackgroundFill.Edge e) {
		if (e.getSize() <= 0) {
			return false;
		}
		paint.setColor(e.color);
		paint.setStrokeWidth(e.width);
		if (e.style == BorderStyle.DOTTED) {
			paint.setPathEffect(new DashPathEffect(new float[] { e.width, e.width }, 0));
		} else if (e.style == BorderStyle.DASHED) {
			paint.setPathEffect(new DashPathEffect(new float[] { 3 * e.width, 2 * e.width }, 0));
		} else {
			paint.setPathEffect(null);
		}
		return true;
	}

	@Override
	public void release() {
		fill = null;
	}
}
