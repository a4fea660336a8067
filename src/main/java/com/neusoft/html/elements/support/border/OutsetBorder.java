/*
 * Fills the border strip as one closed polygon: from the start point through the left points, then
 * through the right points in reverse order. Its colour is the border colour, or shadeColor when
 * HtmlConfig is enabled. That colour is shifted by CssParser.adjustBrightness with -60 for style 0
 * or 1 and -30 otherwise, the opposite pairing from InsetBorder.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.elements.support.style.CssParser;

import java.util.List;

public class OutsetBorder extends ShapeDrawer {

	public OutsetBorder(int color, float borderWidth) {
		super(color, borderWidth);
	}
	
	/** 绘制外凸边框
	 * @see ShapeDrawer#draw(Canvas) */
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
		switch (style) {
		case 0:
		case 1:
			paint.setColor(CssParser.adjustBrightness(oKColor, -60));
			break;
		default:
			paint.setColor(CssParser.adjustBrightness(oKColor, -30));
			break;
		}
		c.drawPath(strokePath, paint);
	}
	
	/** 是否有轮廓，也就是边框的内侧和外侧出现两个展示不同颜色的边框线
	 * @see ShapeDrawer#hasOutline() */
	public boolean hasOutline() {
		return true;
	}
	
	/** @see ShapeDrawer#accumulate(Canvas, float, float, float, float, float) */
	public void accumulate(Canvas c, float radius, float lx, float ly,
			float rx, float ry) {
		leftPoints.add(new PointF(lx, ly));
		// Left and right points are always appended together, so both edges hold the same number
		// of points when draw joins them into the polygon.
		rightPoints.add(new PointF(rx, ry));
	}

	/** @see ShapeDrawer#layout() */
	public void layout() {
		
	}
	
	/** @see ShapeDrawer#reset() */
	public void reset() {
		super.reset();
	}

}
