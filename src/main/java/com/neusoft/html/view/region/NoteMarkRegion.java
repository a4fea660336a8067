/*
 * Draws a note marker: the bitmap at the region's top-left corner, with the annotation's paragraph
 * note count written over its centre. One paint is used for both, and its starting colour is
 * captured at construction.
 */
package com.neusoft.html.view.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.NoteMarkAnnotation;

public class NoteMarkRegion extends Region2 {

	private NoteMarkAnnotation annotation;

	private Bitmap bitmap;

	private Rectangle region;

	private Paint paint;

	public NoteMarkRegion(NoteMarkAnnotation annotation, Bitmap bitmap,
			Rectangle region, Paint paint) {
		super();
		this.annotation = annotation;
		this.bitmap = bitmap;
		this.region = region;
		this.paint = paint;

		// Keeps the paint's starting colour so draw can set it back before writing the count.
		this.textColor = this.paint.getColor();
	}

	public NoteMarkAnnotation getAnnotation() {
		return annotation;
	}

	private int textColor;

	private RegionGroup group;

	@Override
	public String getName() {
		return "FootNote";
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled() || region == null)
			return;
		canvas.drawBitmap(bitmap, region.left, region.top, paint);
		// 绘制标记面个数
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Centres the text vertically. With fm.top -20, fm.bottom 5 and centerY 100, the baseline
		// is 100 + 10 - 2.5 = 107.5, cut to 107.
		int baseline = (int) (region.centerY() - fm.top / 2 - fm.bottom / 2);
		paint.setColor(textColor);
		// Counts above 99 show as 99+, and zero or negative counts draw only the bitmap.
		if (annotation.getParaNoteNum() > 99) {
			canvas.drawText("99+", region.centerX(), baseline, paint);
		} else if (annotation.getParaNoteNum() > 0) {
			canvas.drawText(annotation.getParaNoteNum() + "", region.centerX(),
					baseline, paint);
		}
	}

	public void setGroup(RegionGroup group) {
		this.group = group;
	}
}
