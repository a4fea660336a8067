/*
 * Draws one straight line described by a BorderSpec, either at the spec's own coordinates or
 * shifted by the draw origin. The line colour depends on the spec's extra flag. Null uses the
 * resource colour color_author_words_line with its alpha replaced by 7f. True uses
 * color_extra_title, and false uses the spec's own colour.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.border.BorderSpec;
import com.neusoft.html.elements.support.border.BorderStyle;

/**绘制线条 */
public class BorderDecoration implements Decoration{

	/** 边框规格 */
	private BorderSpec border;
	/** 画笔 */
	private Paint paint;
	/** 是否要考虑绘制线条的原始位置 */
	private boolean absolute;

	/**
	 * 
	 * @param border 边框规格
	 * @param absolute 是否要考虑绘制线条的原始位置
	 */
	public BorderDecoration(BorderSpec border, boolean absolute) {
		this.border = border;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.absolute = absolute;
	}
	
	/** @see Decoration#release() */
	public void release() {
		paint = null;
		border = null;
	}

	/** @see Decoration#draw(float, float, Canvas) */
	public void draw(float x, float y, Canvas c) {
		// A NONE style draws nothing; after release the null spec also makes draw return at once.
		if(this.border == null || BorderStyle.NONE.equals(this.border.getStyle())) {
			return;
		}
		if(this.border.getExtra() == null) {
			// 将颜色的透明度替换为7f，半透明绘制
			int color = Resource.getColor("color_author_words_line");
			try{
				// Example: 0xFF336699 gives the hex string ff336699, which becomes 7f336699 and
				// parses back to a semi-transparent colour. If parsing fails, the unchanged colour
				// is used.
				String hexString = Integer.toHexString(color);
				String strColor = "7f" + hexString.substring(2);
				int parseInt = Integer.parseInt(strColor, 16);
				paint.setColor(parseInt);
			}catch(NumberFormatException e){
				paint.setColor(color);
			}
		} else {
			paint.setColor(this.border.getExtra() ? Resource.getColor("color_extra_title"):this.border.getColor());
		}
		paint.setStrokeWidth(this.border.getWidth());
		if(absolute) {
			c.drawLine(this.border.startX, this.border.startY, 
					this.border.endX, this.border.endY, this.paint);
		} else {
			c.drawLine(x+this.border.startX, y+this.border.startY, 
					x+this.border.endX, y+this.border.endY, this.paint);
		}
	}
	
}
