/*
 * Draws an image file into a fixed box. It decodes a bitmap on each draw and recycles it
 * afterwards, so no bitmap is kept between draws. If the file is missing or decoding fails, it
 * decodes the "default_image" drawable resource instead. That placeholder is shrunk to fit and
 * centered over a background color, while a real image is stretched to the box. Path, file,
 * bitmap, size, offsets and both rects are inherited from ImageElement.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;

import java.io.File;

@NBSInstrumented
public class ImageShape extends ImageElement {

	public ImageShape(String path, int offsetX, int offsetY, int width,
			int height) {
		super(path, offsetX, offsetY, width, height);

	}

	@Override
	public void release(){
		// Recycles the native pixels before dropping the reference; the later assignments also
		// clear the fields when there was no live bitmap.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
			path = null;
		}
		bitmap = null;
		path = null;
		file = null;
	}
	
	@Override
	public void draw(float offsetX, float offsetY, Canvas canvas) {
		if(file!=null&&file.exists()){
			// Recycles any bitmap still held from an earlier draw before decoding a new one.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			// Catches OutOfMemoryError as well as exceptions, so a bad or oversized image falls
			// back to the placeholder instead of ending the draw.
			try {
				bitmap = loadSampledBitmap(path, width, height,
						0);
				usingFallback = false;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				usingFallback = true;
				bitmap = null;
			} catch (Exception e) {
				e.printStackTrace();
				usingFallback = true;
				bitmap = null;
			}
		} else {
			usingFallback = true;
		}
		// Reached both when the file is absent and when decoding failed; a failure here leaves
		// bitmap null and nothing is drawn.
		if(bitmap==null){
			try {
				usingFallback = true;
				bitmap = NBSBitmapFactoryInstrumentation.decodeResource(HtmlConfig.getInstance().getContext().getResources(), Resource.getDrawable("default_image"));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(bitmap!=null&&!bitmap.isRecycled()){
		int imgW = bitmap.getWidth();
		int imgH = bitmap.getHeight();
		// targetRect is passed to drawBitmap as the source region and covers the whole bitmap;
		// sourceRect, set below, is the destination on the canvas.
		targetRect.set(0, 0, imgW, imgH);
		int currentX = (int) (this.offsetX + offsetX);
		int currentY = (int) (this.offsetY + offsetY);
		// Clipping to the box stops the drawing from spilling outside it, and the matching restore
		// undoes the clip for later drawing.
		canvas.save();
		canvas.clipRect(currentX, currentY, currentX+this.width, currentY+this.height);
		if(usingFallback){
			canvas.drawColor(Resource.getColor("color_media_background"));
			// Shrink the placeholder to fit the box, then center it
			int imageWidth = imgW;
			int imageHeight = imgH;
			// Integer math scales width first, then height. For example, a 200x100 placeholder in
			// a 100x80 box becomes 100x50. It is then centered with an x shift of 0 and a y shift
			// of (80-50)/2 = 15.
			if(imageWidth>width){
				imageHeight = imageHeight*width/imageWidth;
				imageWidth = width;
			}
			if(imageHeight>height){
				imageWidth = imageWidth*height/imageHeight;
				imageHeight = height;
			}
			currentX = currentX + (width-imageWidth)/2;
			currentY = currentY + (height-imageHeight)/2;
			sourceRect.set(currentX, currentY, currentX + imageWidth,  currentY + imageHeight );
		} else {
			// A real image fills the whole box, ignoring its own aspect ratio.
			sourceRect.set(currentX, currentY, currentX + width,  currentY + height );
		}
		canvas.drawBitmap(bitmap, targetRect,sourceRect,
				null);
		
		canvas.restore();
		
		// The bitmap is recycled right after drawing, so the next draw decodes the file again.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		bitmap = null;
		}
		
	}
}
