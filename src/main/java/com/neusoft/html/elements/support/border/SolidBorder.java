/*
 * Fills the border strip as one closed polygon in a single colour: the border colour, or
 * shadeColor when HtmlConfig is enabled, with no brightness shift.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.HtmlConfig;

import java.util.List;

/**单色边框，有轮廓，不透明 */
public class SolidBorder extends ShapeDrawer {

	public SolidBorder(int color, float borderWidth) {
		super(color, borderWidth);
	}
	
	/**
	 * Traces the start point, then the left points in order, then the right points in reverse,
	 * then closes back to the start.
	 */
	public void draw(Canvas c) {
		strokePath.moveTo(startX, startY);
		for (PointF p: (List<PointF>) leftPoints) {
			strokePath.lineTo(p.x, p.y);
		}
		for (int i = rightPoints.size()-1; i >= 0; i--) {
			PointF p = (PointF) rightPoints.get(i);
			strokePath.lineTo(p.x, p.y);
		}
		strokePath.close();
		int oKColor = color;
		if (HtmlConfig.isEnabled()) oKColor = shadeColor;
		paint.setColor(oKColor);
		c.drawPath(strokePath, paint);
	}

	public boolean hasOutline() {
		return true;
	}
	
	public void accumulate(Canvas c, float radius, float lx, float ly, float rx, float ry) {
		leftPoints.add(new PointF(lx, ly));
		rightPoints.add(new PointF(rx, ry));
	}

	public void layout() {

	}
	
	public void reset() {
		super.reset();
	}

}
