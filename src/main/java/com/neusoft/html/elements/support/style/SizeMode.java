package com.neusoft.html.elements.support.style;

/**
 * How an image in a row of several images is sized: alone, or sharing the row (with
 * spacing).
 */
public enum SizeMode {
	NORMAL,
	MOREIMG,
	MOREIMG_SPACE
}
