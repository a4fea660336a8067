package com.neusoft.html.elements.support.style;

/**
 * CSS background-repeat values.
 */
public enum BackgroundRepeat {
	repeat,
	repeat_x,
	repeat_y,
	no_repeat
}
