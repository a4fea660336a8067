/*
 * Paints a background picture from a local file into a rounded clip region, optionally tiled. Each
 * draw decodes the file at reduced size, draws it, then recycles the bitmap, so no pixels are held
 * between draws. ImageLayoutHelper.layoutImage is retried until it reports success, and only then
 * is the file decoded. configure or setBackgroundRepeat set the repeat mode and radius, and
 * configure also sets the maxWidth and maxHeight that bound decoding and placement. release drops
 * the bitmap, source path and file, so later draws paint nothing.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.BackgroundRepeat;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

import java.io.File;

/** 背景图片 */
@NBSInstrumented
public class BackgroundImage implements Decoration {
	protected Bitmap bitmap;
	ScaleType scaleType;
	
	/** 填充区域的宽度 */
	public int width;
	/** 填充区域的高度 */
	public int height;

	public int maxWidth = 0;
	public int maxHeight = 0;
	
	/** 是否要进行缩放 */
	private boolean scaled = true;
	/** 标记图片是否已完成布局 */
	private boolean loaded = false;
	
	private Path clipPath = null;
	
	/** 图片路径 */
	public String src;
	/** 图片的本地可读文件 */
	public File file;
	/** 图片重复模式 */
	private BackgroundRepeat repeatMode;
	
	public Align  source;
	
	public int nominalWidth;
	public int nominalHeight;
	public int offsetX;
	public int offsetY;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**背景图片是否有圆角*/
	private float radius = 0;
	
	/** 背景图片重复模式的宽度与高度 */
	int bgWidth, bgHeight;
	
	public BackgroundImage(String resName, ScaleType scaleType, Align source,
			int width, int height, int nominalWidth, int nominalHeight) {
		this.width = width;
		this.height = height;
		this.nominalWidth = nominalWidth;
		this.nominalHeight = nominalHeight;
		// The draw offset starts equal to the nominal size; draw places the image's top-left
		// corner at (offsetX, offsetY).
		this.offsetX = nominalWidth;
		this.offsetY = nominalHeight;
		this.src = resName;
		this.file = new File(resName);
		this.scaleType = scaleType;
		this.source = source;
	}
	
	/** Sets how the image repeats, the largest size it is decoded at and its corner radius. */
	public void configure(BackgroundRepeat repeat, int maxWidth, int maxHeight, float radius) {
		this.repeatMode = repeat;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.radius = radius;
	}

	/**
	 * Reads only the image bounds first. It then decodes with an inSampleSize equal to the longer
	 * side divided by its limit, truncated. Example: a 2000x1000 image with maxWidth 500 gives 4,
	 * while an image within its limits keeps 1. Any error or out-of-memory condition returns null.
	 */
	public static Bitmap decodeScaled(String f, float maxWidth, float maxHeight) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			NBSBitmapFactoryInstrumentation.decodeFile(f, opt);
			opt.inJustDecodeBounds = false;
			int scale = 1;
			if (opt.outWidth >= opt.outHeight && opt.outWidth >= maxWidth) {
				scale = (int) (opt.outWidth / maxWidth);
			} else if (opt.outWidth <= opt.outHeight && opt.outHeight >= maxHeight) {
				scale = (int) (opt.outHeight / maxHeight);
			}
			opt.inSampleSize = scale > 0 ? scale : 1;
			return NBSBitmapFactoryInstrumentation.decodeFile(f, opt);
		} catch(OutOfMemoryError oom) {
			oom.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void release() {
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			src = null;
		}
		bitmap = null;
		src = null;
		file = null;
	}

	public void draw(float x, float y, Canvas c) {
		// The clip path is built once, from the first draw's x, y, width, height and radius, and
		// reused on later draws.
		if (this.clipPath == null) {
			this.clipPath = new Path();
			this.clipPath.reset();
			RectF rect = new RectF(x, y, x+this.width, y+this.height);
			this.clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
		}
		
		c.save();
		c.clipPath(this.clipPath);
		
		if (null != file && file.exists()) {
			if ( !this.loaded){
				// layoutImage is called again on each draw until it returns true.
				this.loaded = ImageLayoutHelper.layoutImage(this, src);
			}
			if ( null != bitmap && !bitmap.isRecycled() ){
				bitmap.recycle();
				bitmap = null;
			}
			if ( this.loaded ){
				bitmap = decodeScaled(src, maxWidth, maxHeight);
				this.scaled = false; // decodeScaled()自带缩放动作，不重复缩放。
			}
		}
		else this.scaled = true; 
		if (null == bitmap) {
			try {
				this.scaled = true;
			} catch(OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if (null != bitmap && !bitmap.isRecycled()) {
			int bitWidth	= bitmap.getWidth();
			int bitHeight	= bitmap.getHeight();
			Rect srcRect	= new Rect();
			srcRect.set(0, 0, bitWidth, bitHeight);
			Rect destRect	= new Rect();
			int left = offsetX;
			int top = offsetY;
			int right;
			int bottom;
			// Fits the bitmap inside maxWidth x maxHeight, keeping its aspect ratio, then centres
			// it. Example: 400x200 into 200x200 becomes 200x100, with top moved down by 50.
			if (scaled){
				if ( bitWidth > maxWidth ){
					bitHeight = bitHeight * maxWidth / bitWidth;
					bitWidth = maxWidth;
				}
				if ( bitHeight > maxHeight ){
					bitWidth = bitWidth * maxHeight / bitHeight;
					bitHeight = maxHeight;
				}
				left += (maxWidth - bitWidth) / 2;
				top  += (maxHeight - bitHeight)/ 2;
				right= left + bitWidth;
				bottom = top+ bitHeight;
			}
			else {
				// decodeScaled already shrank the bitmap, so it is stretched to exactly maxWidth x
				// maxHeight from the offset.
				right = left + maxWidth;
				bottom= top  + maxHeight;
			}
				
			destRect.set(left, top, right, bottom);
			/* Check repeatMode and choose to draw the image according to the repeatMode */
			if ( null == this.repeatMode || this.repeatMode == BackgroundRepeat.no_repeat || bitWidth<=0 || bitHeight <=0 )
				c.drawBitmap(bitmap, srcRect, destRect, paint);
			else
				switch ( this.repeatMode ){
					// Tiles at the bitmap's own size from (x, y), stepping right until past left
					// plus width and down until past top plus height. Both loops draw at least one
					// tile, and the clip path trims any overflow.
					case repeat:
						float cy = y;
						do {
							float cx = x;
							do {
								c.drawBitmap(bitmap, cx, cy, paint);
								cx += bitWidth;
							} while (cx<=left+this.width);
							cy += bitHeight;
						} while (cy < top+this.height);
						break;
					// Tiles along one row only by moving x; repeat_y below does the same down one
					// column by moving y.
					case repeat_x:
						do {
							c.drawBitmap(bitmap, x, y, paint);
							x += bitWidth;
						} while (x<=left+this.width);
						break;
					case repeat_y:
						do {
							c.drawBitmap(bitmap, x, y, paint);
							y += bitHeight;
						} while (y<top+this.height);
						break;
				}
			// The bitmap is recycled after every draw, so the next draw decodes the file again.
			if ( null != bitmap && !bitmap.isRecycled() )
				bitmap.recycle();
			bitmap = null;
		}
		c.restore();
	}
	
	public void setBackgroundRepeat(BackgroundRepeat repeatMode, int width, int height, float radius) {
		this.repeatMode = repeatMode;
		// Sizes of zero or less leave the earlier bgWidth and bgHeight unchanged.
		if (width > 0)
			this.bgWidth = width;
		if (height > 0)
			this.bgHeight = height;
		this.radius = radius;
	}
}
