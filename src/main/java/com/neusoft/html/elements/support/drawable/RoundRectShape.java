/*
 * Fills a rounded rectangle, shifted by the draw offsets. The color comes either from a resource
 * name looked up on each draw, or from an int color paired with an alternate that is used while
 * HtmlConfig.isEnabled() is true. The radius starts at 0, giving square corners, until setRadius
 * is called.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.style.CssParser;

public class RoundRectShape implements Decoration {

	protected float left, top, right, bottom;
	protected int color;
	private float radius = 0;
	private Paint paint;

	private String colorName;
	/**
	 * Alternate color used while HtmlConfig is enabled; it is the inverted color unless the invert
	 * flag was false.
	 */
	private int resolvedColor;
	
	public RoundRectShape(float left, float top, float right, float bottom,
			int color) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.color = color;
		// This constructor always pairs the color with its inverted form.
		this.resolvedColor = CssParser.invertColor(color);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public RoundRectShape(float left, float top, float right, float bottom,
			int color, boolean invert) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.color = color;
		// With invert false both colors are equal, so the shape looks the same whether or not
		// HtmlConfig is enabled.
		if(invert){
			this.resolvedColor = CssParser.invertColor(color);
		} else {
			resolvedColor = color;
		}
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	public RoundRectShape(float left, float top, float right, float bottom,
			String colorName) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		// The int color fields stay 0 here, so draw depends on the name being non-empty.
		this.colorName = colorName;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void release() {
		// draw uses paint, so it must not be called after release.
		paint = null;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		// A non-empty color name takes precedence over both int colors.
		if(TextUtils.isEmpty(colorName)){
			if(HtmlConfig.isEnabled()){
				paint.setColor(resolvedColor);
			} else {
				paint.setColor(color);
			}
		} else {
			paint.setColor(Resource.getColor(colorName));
		}
		RectF rectF = new RectF(left + offsetX, top + offsetY, right + offsetX,
				bottom + offsetY);
		canvas.drawRoundRect(rectF, radius, radius, paint);
	}
}
