package com.neusoft.html.elements.support.style;

/**
 * CSS text-decoration values.
 */
public enum TextDecoration {
	normal,
	underline,
	linethrough
}
