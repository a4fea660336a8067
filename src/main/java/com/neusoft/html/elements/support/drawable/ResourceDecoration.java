/*
 * Draws the drawable whose resource name was given at construction into the box at x, y with the
 * given width and height, shifted by the draw origin. The name is resolved through Resource on
 * every draw. release clears the name, after which draw does nothing.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;

/**绘制资源表（R）中的图片 */
public class ResourceDecoration implements Decoration {
	
	/** 填充内容的宽度 */
	public int width;
	/** 填充内容的高度 */
	protected int height;
	
	/** 资源表中的资源名称 */
	private String resName;
	
	/** 画笔 */
	private Paint paint;
	
	public int x;
	public int y;
	
	public ResourceDecoration(int x, int y, int width, int height, String resName) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.resName = resName;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/** @see Decoration#release() */
	public void release() {
		paint = null;
		resName = null;
	}

	/** 绘制资源表中的图片 @see Decoration#draw(float, float, Canvas) */
	public void draw(float x, float y, Canvas c) {
		if (!TextUtils.isEmpty(resName)) {
			int id = Resource.getDrawable(resName);
			try {
				Drawable d = HtmlConfig.getInstance().getContext().getResources().getDrawable(id);
				if (null == d) return;
				// The bounds add the stored offset to the origin; for example, x 5 at origin 50
				// with width 30 spans 55 to 85.
				d.setBounds((int)(this.x+x), (int)(this.y+y), (int)(this.x+x+this.width), (int)(this.y+y+this.height));
				d.draw(c);
			} catch(OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

}
