/*
 * Draws a border strip as two adjoining filled polygons split along its centre line, each in a
 * different shade of the border colour. accumulate is fed matching pairs of left and right edge
 * points and also stores their midpoint. draw builds one polygon from the start point along the
 * left edge and back along the midpoints. It builds a second from the end point along the right
 * edge and back along the midpoints. reset clears the midpoints along with the inherited point
 * lists.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.elements.support.style.CssParser;

import java.util.ArrayList;
import java.util.List;

/** 双边线,有轮廓 */
public class DoubleBorder extends ShapeDrawer {

	public DoubleBorder(int color, float borderWidth) {
		super(color, borderWidth);
	}
	
	/**
	 * Midpoints of each accumulated left/right pair. The list grows in step with rightPoints,
	 * which is why draw indexes it with rsize.
	 */
	List innerPoints = new ArrayList();
	
	/** @see ShapeDrawer#draw(Canvas) */
	public void draw(Canvas c) {
		int lsize = leftPoints.size(), rsize = rightPoints.size();
		if (lsize == 0 || rsize == 0) return;
		strokePath.moveTo(startX, startY);
		for (PointF p: (List<PointF>) leftPoints) {
			strokePath.lineTo(p.x, p.y);
		}
		for (int i = rsize-1; i >= 0; i--) {
			PointF p = (PointF) innerPoints.get(i);
			strokePath.lineTo(p.x, p.y);
		}
		strokePath.close();
		
		fillPath.moveTo(endX, endY);
		for (PointF p: (List<PointF>) rightPoints) {
			fillPath.lineTo(p.x, p.y);
		}
		for (int i = rsize-1; i >= 0; i--) {
			PointF p = (PointF) innerPoints.get(i);
			fillPath.lineTo(p.x, p.y);
		}
		fillPath.close();
		int oKColor = color;
		if (HtmlConfig.isEnabled()) oKColor = shadeColor;
		switch (style) {
		case 0:
		case 1:
			paint.setColor(oKColor);
			c.drawPath(strokePath, paint);
			// The colour left on the paint here is the one used for fillPath below, so the two
			// halves get opposite shades.
			paint.setColor(CssParser.adjustBrightness(oKColor, -60));
			break;
		default:
			paint.setColor(CssParser.adjustBrightness(oKColor, -60));
			c.drawPath(strokePath, paint);
			paint.setColor(oKColor);
		}
		c.drawPath(fillPath, paint);
	}
	
	/** @see ShapeDrawer#hasOutline() */
	public boolean hasOutline() {
		return true;
	}
	
	/** @see ShapeDrawer#accumulate(Canvas, float, float, float, float, float) */
	public void accumulate(Canvas c, float radius, float lx, float ly, float rx, float ry) {
		leftPoints.add(new PointF(lx, ly));
		rightPoints.add(new PointF(rx, ry));
		// Example: left (0,0) and right (4,2) give the midpoint (2,1).
		innerPoints.add(new PointF(lx+(rx-lx)/2, ly+(ry-ly)/2));
	}

	/** @see ShapeDrawer#layout() */
	public void layout() {
		
	}
	
	/** @see ShapeDrawer#reset() */
	public void reset() {
		super.reset();
		innerPoints.clear();
	}

}
