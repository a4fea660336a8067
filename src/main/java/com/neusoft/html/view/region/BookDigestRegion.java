/*
 * Draws a book digest as underlines. The constructor stores the annotation, its rectangles and a
 * paint. draw then walks the rectangles in array order and joins each run of consecutive ones that
 * share a bottom edge into a single line along that edge.
 */
package com.neusoft.html.view.region;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.neusoft.html.view.annotion.BookNoteAnnotation;

/**
 * 书摘
 */
public class BookDigestRegion extends Region2 {

	private Rectangle[] rectangles;

	private BookNoteAnnotation annotation;

	private Paint paint;

	public BookDigestRegion(BookNoteAnnotation annotation,
			Rectangle[] rectangles, Paint paint) {
		this.annotation = annotation;
		this.rectangles = rectangles;
		this.paint = paint;
	}

	public BookNoteAnnotation getAnnotation() {
		return annotation;
	}

	@Override
	public void draw(Canvas canvas) {
		if (rectangles == null || paint == null)
			return;
		// 同一行的矩形合并为一条下划线
		for (int i = 0; i < rectangles.length;) {
			if (rectangles[i] != null) {
				// A run compares each rectangle against the first one's bottom, with a 0.01
				// tolerance, and null entries are skipped. For bottoms 50, 50 and 80, two lines
				// result: one from the first left to the second right at y 50, and one under the
				// third.
				final RectF beginRect = rectangles[i];
				RectF endRect = rectangles[i];
				i++;
				while (i < rectangles.length) {
					if (rectangles[i] == null) {
						i++;
						continue;
					}
					if (Math.abs(beginRect.bottom - rectangles[i].bottom) < 0.01) {
						endRect = rectangles[i];
						i++;
					} else {
						break;
					}
				}
				canvas.drawLine(beginRect.left, beginRect.bottom,
						endRect.right, beginRect.bottom, paint);
			} else {
				i++;
			}
		}
	}

	@Override
	public String getName() {
		return "BookDigest";
	}
}
