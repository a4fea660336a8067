package com.neusoft.html.view.region;

import android.graphics.Canvas;

/**
 * A touchable region drawn over a page (a book digest, a note mark). Its name says which kind it is.
 */
public abstract class Region2 {

	public abstract String getName();

	public abstract void draw(Canvas canvas);
}
