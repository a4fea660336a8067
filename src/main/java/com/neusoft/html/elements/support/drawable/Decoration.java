package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;

/** Something a layout box draws besides its text: a border, a background, an image. */
public interface Decoration {
	/** Draws at the given origin. */
	void draw(float x, float y, Canvas c);

	/** Drops what the decoration holds. */
	void release();
}
