package com.neusoft.html.elements.support.border;

/**
 * CSS border styles.
 */
public enum BorderStyle {
	NONE,
	SOLID,
	DOTTED,
	DASHED,
	DOUBLE,
	GROOVE,
	RIDGE,
	INSET,
	OUTSET
}
