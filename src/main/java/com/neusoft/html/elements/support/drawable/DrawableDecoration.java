/*
 * Draws one Android drawable, picked by the key given at construction, into a box at x, y with the
 * given width and height, offset by the draw origin. Callers register candidates with
 * putDrawableName and putDrawableId. A name mapped to the key is resolved through Resource first,
 * and the id map is consulted only when that gives no id. release empties and drops both maps,
 * after which draw does nothing.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;

import java.util.HashMap;
import java.util.Map;

/** 绘制元资源(drawable)中的图片 */
public class DrawableDecoration implements Decoration {

	/** 元素集合 */
	private Map drawableIds = new HashMap();
	private Map drawableNames = new HashMap();
	/** 填充区域的宽度 */
	public int width;
	/** 填充区域的高度 */
	protected int height;
	
	public int x;
	public int y;

	private Object key;
	
	public DrawableDecoration(int x, int y, int width, int height, Object key) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.key = key;
	}
	
	public void release() {
		drawableIds.clear();
		drawableIds = null;
		drawableNames.clear();
		drawableNames = null;
	}

	/** 按照一定的key值，在元素集合中，找出相应的元素资源进行绘制 @see Decoration#draw(float, float, Canvas) */
	public void draw(float originX, float originY, Canvas c) {
		if(this.key == null) {
			return;
		}
		Integer id = null;
		if(drawableNames != null) {
			String name = (String) drawableNames.get(this.key);
			if(!TextUtils.isEmpty(name)) {
				id = Resource.getDrawable(name, null);
			}
		}
		if(id == null) {
			if(drawableIds == null) {
				return;
			}
			id = (Integer) drawableIds.get(this.key);
			if(id == null) {
				return;
			}
		}
		try {
			Drawable d = HtmlConfig.getInstance().getContext().getResources().getDrawable(id);
			if (null == d) return;
			// Example: x 10, originX 100 and width 20 give a left edge of 110 and a right edge of
			// 130.
			d.setBounds((int)(this.x+originX), (int)(this.y+originY), (int)(this.x+originX+this.width), (int)(this.y+originY+this.height));
			d.draw(c);
		} catch(OutOfMemoryError oom) {
			oom.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void putDrawableId(Object key, Integer id) {
		this.drawableIds.put(key, id);
	}
	
	public void putDrawableName(Object key, String name) {
		this.drawableNames.put(key, name);
	}

}
